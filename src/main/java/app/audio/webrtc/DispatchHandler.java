package app.audio.webrtc;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import activity.ActivityPluginBinding;
import channel.MethodCallResult;

/**
 * Method handler of the org.velvevo/media_store channel (kind 1, the only kind created).
 * saveToGallery {path, fileName, kind} copies the file into the gallery and answers "saved" or
 * "failed". On API 28 and below the write permission is asked for first with request code 20056;
 * the save then runs on a grant, and a denial or a detach answers "failed".
 */
public final class DispatchHandler implements plugin.MethodCallHandler {
    public final int kind;

    public DispatchHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(plugin.MethodCall call, MethodCallResult result) {
        if (!"saveToGallery".equals(call.method)) {
            result.notImplemented();
            return;
        }
        CameraFactory save = new CameraFactory(call.argument("path"), call.argument("fileName"), call.argument("kind"), result, 0);
        ActivityPluginBinding binding = MediaStorePlugin.activityBinding;
        Activity activity = binding != null ? binding.getActivity() : null;
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (Build.VERSION.SDK_INT <= 28 && activity != null && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            MediaStorePlugin.pendingAction = save;
            MediaStorePlugin.pendingCallback = () -> result.success("failed");
            activity.requestPermissions(new String[]{permission}, 20056);
            return;
        }
        save.get();
    }
}
