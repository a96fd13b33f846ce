package app.util;

import java.io.File;
import java.util.ArrayList;
import kotlin.Unit;

/** Ends a stop-motion export's temporary state: deletes the frame files written so far. */
public class ProgressStopper implements g7.a_2 {
    public final ArrayList frames;

    public ProgressStopper(ArrayList frames) {
        this.frames = frames;
    }

    @Override
    public Object a() {
        // The preparer adds to the list under the same lock.
        synchronized (frames) {
            for (Object file : frames) ((File) file).delete();
            frames.clear();
        }
        return Unit.INSTANCE;
    }
}
