package app.util;

import java.io.File;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Ends a stop-motion export's temporary state: deletes the frame files written so far. The
 * export's cancel task runs the same step as cancel().
 */
public class ProgressStopper implements Function0, base.Cancelable {
    public final ArrayList frames;

    public ProgressStopper(ArrayList frames) {
        this.frames = frames;
    }

    @Override
    public Object invoke() {
        // The preparer adds to the list under the same lock.
        synchronized (frames) {
            for (Object file : frames) ((File) file).delete();
            frames.clear();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void cancel() {
        invoke();
    }
}
