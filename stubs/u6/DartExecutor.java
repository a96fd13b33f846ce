// Stand-in for Flutter's DartExecutor: k0 = its binary messenger, b = executeDartEntrypoint. No Dart VM runs here;
// the Dart side is whatever a test or the start runner puts into k0.dart.
package u6;

import android.util.Log;
import java.util.List;

public class DartExecutor {
    public final t0.f_2 k0 = new t0.f_2();

    public void b(a_2 entrypoint, List<String> args) {
        Log.i("DartExecutor", "Executing Dart entrypoint: " + entrypoint);
    }
}
