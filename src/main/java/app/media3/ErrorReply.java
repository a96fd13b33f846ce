package app.media3;

import channel.MethodCallResult;

/** Sends an exception to a waiting result, coded by its class name. */
public final class ErrorReply implements Runnable {
    public final MethodCallResult result;
    public final Exception error;
    public final int mode;

    public ErrorReply(MethodCallResult result, Exception error, int mode) {
        this.result = result;
        this.error = error;
        this.mode = mode;
    }

    @Override
    public void run() {
        this.result.error(this.error.getClass().getSimpleName(), this.error.getMessage(), null);
    }
}
