// Stand-in for Flutter's DartExecutor with its binary messenger. No Dart VM runs here;
// the Dart side is whatever a test or the start runner puts into binaryMessenger.dart.
package engine;

import android.util.Log;
import java.util.List;

public class DartExecutor {
    public final BinaryMessenger binaryMessenger = new BinaryMessenger();

    public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> args) {
        Log.i("DartExecutor", "Executing Dart entrypoint: " + entrypoint);
    }
}
