// Stand-in for Flutter's FlutterPlugin.FlutterPluginBinding.
package engine;

import android.content.Context;

public class EnginePluginBinding {
    public final Context applicationContext;
    public final t0.f_2 binaryMessenger;

    public EnginePluginBinding(Context applicationContext, t0.f_2 binaryMessenger) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
    }
}
