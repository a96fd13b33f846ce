package X;

import kotlin.jvm.functions.Function1;

/** Posted failure: kind 17 hands the stop-motion error to its callback. */
public final class d_2 implements Runnable {
    public final int kind;
    public final Function1 callback;
    public final Exception error;

    public d_2(int kind, Function1 callback, Exception error) {
        this.kind = kind;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        this.callback.invoke(this.error);
    }
}
