// Stand-in for a Media3 editing-metrics helper: j sets the final progress percent of an EditingEndedEvent.Builder.
package e2;

import android.media.metrics.EditingEndedEvent;

public final class E_2 {
    public static void j(EditingEndedEvent.Builder builder, int percent) {
        builder.setFinalProgressPercent(percent);
    }
}
