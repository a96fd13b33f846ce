/*
 * Delivers a stored exception to a callback, usually posted to a handler so it runs on that
 * handler's thread, as AudioExtractTask does when probing fails.
 */
package app.audio.extract;

import app.media3.VideoStepCallback;

public final class ErrorCallbackTask implements Runnable {

    public final int mode;
    public final VideoStepCallback callback;
    public final Exception error;

    public ErrorCallbackTask(final VideoStepCallback callback, final Exception error, final int mode) {
        this.mode = mode;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // Every mode, including unknown ones, passes the same error to the callback.
        switch (this.mode) {
            case 0 -> this.callback.invoke(this.error);
            case 1 -> this.callback.invoke(this.error);
            default -> this.callback.invoke(this.error);
        }
    }
}
