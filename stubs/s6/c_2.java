// Stand-in for Flutter's FlutterActivity: a plain Activity (no Flutter view is hosted here) that, like FlutterActivity,
// attaches the plugins of the cached engine named by its "cached_engine_id" extra and hands them permission results.
package s6;

import android.app.Activity;
import android.os.Bundle;

public class c_2 extends Activity {
    private W0.G_2 plugins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("cached_engine_id");
        t6.c_2 engine = id != null && G2.h.b != null ? G2.h.b.a.get(id) : null;
        if (engine != null) {
            plugins = engine.d;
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
