// Stand-in for the connectivity plugin's check lambda: X.Y the ConnectivityManager, Y the pending result.
package m6;

import android.net.ConnectivityManager;
import channel.MethodCallResult;

public class a_2 {
    public final Connectivity X;
    public final MethodCallResult Y;

    public a_2(ConnectivityManager manager, MethodCallResult result) {
        this.X = new Connectivity(manager);
        this.Y = result;
    }

    public static final class Connectivity {
        public final ConnectivityManager Y;

        Connectivity(ConnectivityManager manager) {
            this.Y = manager;
        }
    }
}
