// Stand-in for Flutter's engine plugin registry (FlutterEngine.getPlugins()): add attaches a plugin;
// the activity part (attach/detach, permission results) is what FlutterActivity drives.
package engine;

import activity.ActivityAware;
import android.app.Activity;
import binding.ActivityPluginBindingImpl;
import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    private final EnginePluginBinding binding;
    private final List<EnginePlugin> plugins = new ArrayList<>();
    private ActivityPluginBindingImpl activityBinding;

    public PluginRegistry(EnginePluginBinding binding) {
        this.binding = binding;
    }

    /**
     * A duplicate is added again and a late plugin never sees the current activity, where
     * Flutter's registry skips duplicates and attaches late plugins to it.
     */
    public void add(EnginePlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void attachToActivity(Activity activity) {
        activityBinding = new ActivityPluginBindingImpl(activity);
        for (EnginePlugin p : plugins) if (p instanceof ActivityAware a) a.onAttachedToActivity(activityBinding);
    }

    public void detachFromActivity() {
        for (EnginePlugin p : plugins) if (p instanceof ActivityAware a) a.onDetachedFromActivity();
        activityBinding = null;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return activityBinding != null && activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
