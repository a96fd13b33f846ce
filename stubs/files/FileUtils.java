// Stand-in for Kotlin's FilesKt.copyTo with defaults (mask 6: no overwrite, default buffer size).
package files;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static File copyTo(File source, File target, int defaultsMask) {
        return kotlin.io.FilesKt.copyTo(source, target, false, 8192);
    }
}
