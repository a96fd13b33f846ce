// Stand-in for Flutter's ActivityPluginBinding.
package activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
