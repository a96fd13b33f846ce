// Stand-in for Flutter's FlutterActivity: a plain Activity (no Flutter view is hosted here) that, like FlutterActivity,
// attaches the plugins of the cached engine named by its "cached_engine_id" extra and hands them permission results.
package engine;

import android.app.Activity;
import android.os.Bundle;

public class FlutterActivity extends Activity {
    private PluginRegistry plugins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("cached_engine_id");
        FlutterEngine engine = id != null && FlutterEngineCache.instance != null ? FlutterEngineCache.instance.engines.get(id) : null;
        if (engine != null) {
            plugins = engine.plugins;
            plugins.attachToActivity(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (plugins != null) plugins.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (plugins != null) plugins.detachFromActivity();
        super.onDestroy();
    }
}
