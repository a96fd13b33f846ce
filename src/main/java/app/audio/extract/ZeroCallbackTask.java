/*
 * Invokes the callback with 0.0 when run, typically posted to a handler; mode 0 and every other
 * mode do the same.
 */
package app.audio.extract;

import app.media3.VideoStepCallback;

public final class ZeroCallbackTask implements Runnable {

    public final int mode;
    public final VideoStepCallback callback;

    public ZeroCallbackTask(final VideoStepCallback callback, final int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0 -> this.callback.invoke(0.0);
            default -> this.callback.invoke(0.0);
        }
    }
}
