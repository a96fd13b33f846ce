package A;

import app.media.MediaPipeline;
import app.util.ProgressStopper;

import java.util.ArrayList;

/**
 * The stop-motion name of ProgressStopper, over the frame files collected for one export; the
 * export's cancel task runs the same step as cancel().
 */
public final class s0_2 extends ProgressStopper implements base.Cancelable {
    public s0_2(ArrayList frames, MediaPipeline pipeline) {
        super(frames);
    }

    @Override
    public void cancel() {
        invoke();
    }
}
