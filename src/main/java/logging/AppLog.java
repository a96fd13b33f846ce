package logging;

import app.logging.Logger;

public class AppLog extends Logger {
    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable cause) {
        errorWithCause(tag, msg, cause);
    }
}
