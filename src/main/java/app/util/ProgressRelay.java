package app.util;

import kotlin.Unit;

/**
 * Hands progress values on to the callback of the job it serves (kind 10 reverse phase, 11
 * transition phase, 13 stop-motion export, whose frames took 0-0.2 of the bar), as a Double.
 */
public class ProgressRelay implements g7.l_2 {
    public final int kind;
    public final g7.l_2 target;

    public ProgressRelay(int kind, g7.l_2 target) {
        this.kind = kind;
        this.target = target;
    }

    public void b(double value) {
        target.b(kind == 13 ? 0.2 + value * 0.8 : value);
    }

    @Override
    public Object b(Object value) {
        b(((Number) value).doubleValue());
        return Unit.INSTANCE;
    }
}
