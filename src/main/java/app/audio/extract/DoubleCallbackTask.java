package app.audio.extract;


/**
 * Modes 0 and 1 pass the raw double to b. Other modes first convert it with R6_2.a.
 */
public final class DoubleCallbackTask implements Runnable {

    public final int mode;
    public final g7.l_2 callback;
    public final double value;

    public DoubleCallbackTask(final g7.l_2 task, final double result, final int mode) {
        this.mode = mode;
        this.callback = task;
        this.value = result;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0 -> ((app.media3.VideoStepCallback) this.callback).b(this.value);
            case 1 -> ((app.media3.VideoStepCallback) this.callback).b(this.value);
            default -> this.callback.b(Double.valueOf(this.value));
        }
    }
}
