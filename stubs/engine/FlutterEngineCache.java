// Stand-in for Flutter's FlutterEngineCache: the shared instance and the engines by id.
package engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
    public static FlutterEngineCache instance;
    public final Map<String, FlutterEngine> engines = new HashMap<>();

    public FlutterEngineCache(int kind) {
    }
}
