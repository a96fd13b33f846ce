package A;

import app.util.ProgressRelay;

/** The stop-motion name of ProgressRelay. */
public final class B1_2 extends ProgressRelay {
    public B1_2(int kind, g7.l_2 target) {
        super(kind, target);
    }

    @Override
    public void b(double value) {
        // The frames took 0-0.2 of the bar; the export fills the rest.
        super.b(0.2 + value * 0.8);
    }
}
