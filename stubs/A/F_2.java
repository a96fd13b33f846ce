// Stand-in for Media3 editing-metrics helpers: q adds an input item's info, z sets the output's info.
package A;

import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;

public final class F_2 {
    public static void q(EditingEndedEvent.Builder builder, MediaItemInfo info) {
        builder.addInputMediaItemInfo(info);
    }

    public static void z(EditingEndedEvent.Builder builder, MediaItemInfo info) {
        builder.setOutputMediaItemInfo(info);
    }
}
