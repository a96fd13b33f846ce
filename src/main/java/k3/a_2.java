package k3;

import app.logging.Logger;

public class a_2 extends Logger {
    public static int a = level;

    public static void b(String tag, String msg) {
        error(tag, msg);
    }

    public static void c(String tag, String msg, Throwable cause) {
        errorWithCause(tag, msg, cause);
    }

    public static void h(String tag, String msg) {
        warn(tag, msg);
    }
}
