package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands progress values on to the callback of the job it serves (kind 10 reverse phase, 11
 * transition phase, 13 stop-motion export, whose frames took 0-0.2 of the bar), as a Double.
 */
public class ProgressRelay implements Function1 {
    public final int kind;
    public final Function1 target;

    public ProgressRelay(int kind, Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    public void report(double value) {
        target.invoke(kind == 13 ? 0.2 + value * 0.8 : value);
    }

    @Override
    public Object invoke(Object value) {
        report(((Number) value).doubleValue());
        return Unit.INSTANCE;
    }
}
