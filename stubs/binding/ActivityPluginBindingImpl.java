// Stand-in for Flutter's ActivityPluginBinding implementation (FlutterEngineConnectionRegistry), with its permission listeners.
package binding;

import android.app.Activity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import plugin.PermissionResultListener;

public class ActivityPluginBindingImpl implements activity.ActivityPluginBinding {
    public final Set<PermissionResultListener> requestPermissionsResultListeners = new HashSet<>();
    private final Activity activity;

    public ActivityPluginBindingImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public void addRequestPermissionsResultListener(PermissionResultListener listener) {
        requestPermissionsResultListeners.add(listener);
    }

    // Every listener sees the result; it counts as handled when one of them handled it.
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (PermissionResultListener l : new ArrayList<>(requestPermissionsResultListeners)) {
            handled = l.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }
}
