// Stand-in for Media3's ExportException: X = error code; Y.n0 maps each code to its name; a(cause, code) wraps a failure.
package e2;

import java.util.HashMap;
import java.util.Map;

public final class V_2 extends Exception {
    public static final Codes Y = new Codes();
    public final int X;

    public V_2(String message, Throwable cause, int errorCode, int unused) {
        super(message, cause);
        X = errorCode;
    }

    public static V_2 a(Throwable cause, int errorCode) {
        return new V_2("Asset loader error", cause, errorCode, 0);
    }

    public static final class Codes {
        /**
         * A code missing from this table gives null from n0.get, whereas Media3's
         * ExportException.getErrorCodeName returns "invalid error code" for it.
         */
        public final Map<Integer, String> n0 = new HashMap<>();

        Codes() {
            String[] names = {"1000 UNSPECIFIED", "1001 FAILED_RUNTIME_CHECK", "2000 IO_UNSPECIFIED",
                "2001 IO_NETWORK_CONNECTION_FAILED", "2002 IO_NETWORK_CONNECTION_TIMEOUT", "2003 IO_INVALID_HTTP_CONTENT_TYPE",
                "2004 IO_BAD_HTTP_STATUS", "2005 IO_FILE_NOT_FOUND", "2006 IO_NO_PERMISSION", "2007 IO_CLEARTEXT_NOT_PERMITTED",
                "2008 IO_READ_POSITION_OUT_OF_RANGE", "3001 DECODER_INIT_FAILED", "3002 DECODING_FAILED",
                "3003 DECODING_FORMAT_UNSUPPORTED", "4001 ENCODER_INIT_FAILED", "4002 ENCODING_FAILED",
                "4003 ENCODING_FORMAT_UNSUPPORTED", "5001 VIDEO_FRAME_PROCESSING_FAILED", "6001 AUDIO_PROCESSING_FAILED",
                "7001 MUXING_FAILED", "7002 MUXING_TIMEOUT"};
            for (String name : names) {
                n0.put(Integer.valueOf(name.substring(0, 4)), "ERROR_CODE_" + name.substring(5));
            }
        }
    }
}
