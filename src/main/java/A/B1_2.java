package A;

import app.util.ProgressRelay;
import kotlin.jvm.functions.Function1;

/** The stop-motion name of ProgressRelay. */
public final class B1_2 extends ProgressRelay {
    public B1_2(int kind, Function1 target) {
        super(kind, target);
    }
}
