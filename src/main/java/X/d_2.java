package X;

/** Posted failure: kind 17 hands the stop-motion error to its callback. */
public final class d_2 implements Runnable {
    public final int kind;
    public final g7.l_2 callback;
    public final Exception error;

    public d_2(int kind, g7.l_2 callback, Exception error) {
        this.kind = kind;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        this.callback.b(this.error);
    }
}
