// Stand-in for a merged library class: a Datatransport provider, and connectivity_plus's capability-to-type mapping.
package g1;

import android.net.NetworkCapabilities;
import java.util.ArrayList;
import java.util.List;

public class s_2 implements o4.c_2 {
    private static final int[] TRANSPORTS = {NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_ETHERNET,
            NetworkCapabilities.TRANSPORT_VPN, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_BLUETOOTH};
    private static final String[] NAMES = {"wifi", "ethernet", "vpn", "mobile", "bluetooth"};
    public final int X;
    public final Object Y;

    public s_2(int kind, Object provider) {
        this.X = kind;
        this.Y = provider;
    }

    public static List<String> g(NetworkCapabilities capabilities) {
        List<String> types = new ArrayList<>();
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            for (int i = 0; i < TRANSPORTS.length; i++) {
                if (capabilities.hasTransport(TRANSPORTS[i])) {
                    types.add(NAMES[i]);
                }
            }
            if (types.isEmpty()) {
                types.add("other");
            }
        }
        if (types.isEmpty()) {
            types.add("none");
        }
        return types;
    }
}
