// Stand-in for Media3's Log: u = error with throwable, H = info; hands on to android.util.Log.
package P0;

import android.util.Log;

public final class a_2 {
    public static void u(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void H(String tag, String message) {
        Log.i(tag, message);
    }
}
