// Stand-in for Kotlin's ByteStreamsKt.copyTo(InputStream, OutputStream) with the default buffer size.
package support;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    private StreamUtils() {
    }

    public static long copy(InputStream input, OutputStream output) {
        return kotlin.io.ByteStreamsKt.copyTo(input, output, 8192);
    }
}
