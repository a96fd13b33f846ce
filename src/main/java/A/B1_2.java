package A;

import app.util.ProgressRelay;

/** The stop-motion name of ProgressRelay. */
public final class B1_2 extends ProgressRelay {
    public B1_2(int kind, g7.l_2 target) {
        super(kind, target);
    }
}
