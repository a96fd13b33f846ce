// Stand-in for Flutter's PluginRegistry.RequestPermissionsResultListener.
package plugin;

public interface PermissionResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
