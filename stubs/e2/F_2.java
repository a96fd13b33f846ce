// Stand-in for Media3's editing-metrics reporter: X = the platform EditingSession, Y = whether the ended event was sent.
package e2;

import android.media.metrics.EditingSession;

public final class F_2 {
    public EditingSession X;
    public boolean Y;
}
