package app.audio.extract;

import kotlin.jvm.functions.Function1;

/**
 * Modes 0 and 1 pass the raw double to the callback. Other modes first box it.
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
        switch (this.mode) {
            case 0 -> this.callback.invoke(this.value);
            case 1 -> this.callback.invoke(this.value);
            default -> this.callback.invoke(Double.valueOf(this.value));
        }
    }
}
