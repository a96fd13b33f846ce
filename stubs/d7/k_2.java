// Stand-in for Kotlin's FilesKt under a shortened name: d readBytes, b deleteRecursively, c extension.
package d7;

import java.io.File;

import kotlin.io.FilesKt;

public final class k_2 {
    private k_2() {
    }

    public static byte[] d(File file) {
        return FilesKt.readBytes(file);
    }

    public static boolean b(File file) {
        return FilesKt.deleteRecursively(file);
    }

    public static String c(File file) {
        return FilesKt.getExtension(file);
    }
}
