package app.logging;

import android.util.Log;

public class Logger {
    public static int level = Log.DEBUG;

    private static void log(int priority, String tag, String msg) {
        if (priority >= level) {
            Log.println(priority, tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void info(String msg) {
        log(Log.INFO, "ProVideoEditor-Renderer", msg);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void errorWithCause(String tag, String msg, Throwable cause) {
        if (Log.ERROR >= level) {
            Log.e(tag, msg, cause);
        }
    }
}
