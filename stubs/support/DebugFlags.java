// Stand-in for CameraX camera-pipe's debug-log switch: a tag is on when it is loggable at DEBUG.
package support;

import android.util.Log;

public final class DebugFlags {
    private DebugFlags() {
    }

    public static boolean isEnabled(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
