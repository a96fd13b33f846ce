// Stand-in for Flutter's engine plugin registry (FlutterEngine.getPlugins()): a = add(plugin), which attaches it;
// the activity part (attach/detach, permission results) is what FlutterActivity drives.
package W0;

import activity.ActivityAware;
import android.app.Activity;
import binding.ActivityPluginBindingImpl;
import java.util.ArrayList;
import java.util.List;

public class G_2 {
    private final engine.EnginePluginBinding binding;
    private final List<engine.EnginePlugin> plugins = new ArrayList<>();
    private ActivityPluginBindingImpl activityBinding;

    public G_2(engine.EnginePluginBinding binding) {
        this.binding = binding;
    }

    public void a(engine.EnginePlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void attachToActivity(Activity activity) {
        activityBinding = new ActivityPluginBindingImpl(activity);
        for (engine.EnginePlugin p : plugins) if (p instanceof ActivityAware a) a.onAttachedToActivity(activityBinding);
    }

    public void detachFromActivity() {
        for (engine.EnginePlugin p : plugins) if (p instanceof ActivityAware a) a.onDetachedFromActivity();
        activityBinding = null;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return activityBinding != null && activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
