// Stand-in for CameraX's ContextUtil.
package appcontext;

import android.content.Context;

public final class ContextUtils {
    private ContextUtils() {
    }

    public static Context getPersistentApplicationContext(Context context) {
        // Unlike CameraX, this drops the context's attribution tag and falls back to the given
        // context when the application context is null.
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
