package app.audio.extract;

import kotlin.jvm.functions.Function1;

/**
 * Hands the stored double to the callback, usually posted so it runs on the handler's thread.
 * Every mode does the same.
 */
public final class DoubleCallbackTask implements Runnable {

    public final int mode;
    public final Function1 callback;
    public final double value;

    public DoubleCallbackTask(final Function1 task, final double result, final int mode) {
        this.mode = mode;
        this.callback = task;
        this.value = result;
    }

    @Override
    public void run() {
        this.callback.invoke(this.value);
    }
}
