package app.util;

/**
 * Hands progress values on to the callback of the job it serves (kind 10 reverse phase, 11
 * transition phase, 13 stop-motion export), as a Double.
 */
public class ProgressRelay implements g7.l_2 {
    public final g7.l_2 target;

    public ProgressRelay(int kind, g7.l_2 target) {
        this.target = target;
    }

    public void b(double value) {
        target.b(value);
    }

    @Override
    public Object b(Object value) {
        b(((Number) value).doubleValue());
        return T6.n_2.a;
    }
}
