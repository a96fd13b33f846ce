// Stand-in for Flutter's FlutterPlugin.FlutterPluginBinding.
package engine;

import android.content.Context;

/**
 * Carries only context and messenger; Flutter's binding also gives the engine, assets and
 * registries.
 */
public class EnginePluginBinding {
    public final Context applicationContext;
    public final BinaryMessenger binaryMessenger;

    public EnginePluginBinding(Context applicationContext, BinaryMessenger binaryMessenger) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
    }
}
