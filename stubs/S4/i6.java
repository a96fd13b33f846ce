// Stand-in for Kotlin's CloseableKt.closeFinally under a shortened name.
package S4;

import java.io.Closeable;

public final class i6 {
    private i6() {
    }

    public static void a(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
