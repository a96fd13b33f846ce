// Stand-in for Media3's EditingMetricsCollector: e_2 reporter, f export-to-platform error-code map, builders of the ended event.
package e2;

import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public final class G_2 {
    public static final SparseIntArray f = new SparseIntArray();
    public final F_2 e_2 = new F_2();

    public EditingEndedEvent.Builder a(int finalState) {
        return new EditingEndedEvent.Builder(finalState);
    }

    public void f(EditingEndedEvent.Builder builder, X_2 result) {
        builder.setExporterName("androidx.media3:media3-transformer");
    }

    public static ArrayList c(List processedInputs) {
        ArrayList infos = new ArrayList();
        for (Object ignored : processedInputs) {
            infos.add(new MediaItemInfo.Builder().build());
        }
        return infos;
    }

    /**
     * Ignores its result argument and returns an empty MediaItemInfo, where Media3's collector
     * fills one in from the export result.
     */
    public static MediaItemInfo d(X_2 result) {
        return new MediaItemInfo.Builder().build();
    }
}
