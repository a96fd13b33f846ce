// Stand-in for Flutter's FlutterEngine: c = the DartExecutor (c.k0 its messenger), d = the plugin registry.
package t6;

import android.content.Context;

public class c_2 {
    public final u6.DartExecutor c = new u6.DartExecutor();
    public final W0.G_2 d;

    public c_2(Context context) {
        r6.b_2.b().b.ensureInitializationComplete();
        d = new W0.G_2(new engine.EnginePluginBinding(context.getApplicationContext(), c.k0));
    }
}
