// Stand-in for Flutter's FlutterEngine: its DartExecutor (with the binary messenger) and its plugin registry.
package engine;

import android.content.Context;

public class FlutterEngine {
    public final DartExecutor dartExecutor = new DartExecutor();
    public final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        FlutterInjector.instance().flutterLoader.ensureInitializationComplete();
        plugins = new PluginRegistry(new EnginePluginBinding(context.getApplicationContext(), dartExecutor.binaryMessenger));
    }
}
