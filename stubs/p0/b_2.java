// Stand-in for AndroidX core's FontProvider: resolves each request through the platform FontsContract; the first
// request that fails gives its status and no fonts.
package p0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.FontsContract;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    private b_2() {
    }

    public static Z1.f_2 a(Context context, List requests) throws PackageManager.NameNotFoundException {
        List<g_2[]> fonts = new ArrayList<>();
        for (Object request : requests) {
            FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, ((c_2) request).request);
            if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                return new Z1.f_2(result.getStatusCode(), null);
            }
            FontsContract.FontInfo[] infos = result.getFonts();
            g_2[] converted = new g_2[infos.length];
            for (int i = 0; i < infos.length; i++) {
                converted[i] = new g_2(infos[i]);
            }
            fonts.add(converted);
        }
        return new Z1.f_2(FontsContract.FontFamilyResult.STATUS_OK, fonts);
    }
}
