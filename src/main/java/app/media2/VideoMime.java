package app.media2;

import java.util.Locale;

/** The video codec MIME type for an output format name; H.264 unless HEVC is asked for. */
public final class VideoMime {
    public static String fromFormat(String format) {
        switch (format.toLowerCase(Locale.ROOT)) {
            case "hevc":
            case "h265":
                return "video/hevc";
            default:
                return "video/avc";
        }
    }
}
