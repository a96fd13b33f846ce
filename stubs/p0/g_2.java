// Stand-in for AndroidX core's FontsContractCompat.FontInfo over the platform one: f is the result code.
package p0;

import android.provider.FontsContract;

public final class g_2 {
    public final FontsContract.FontInfo info;
    public final int f;

    public g_2(FontsContract.FontInfo info) {
        this.info = info;
        this.f = info.getResultCode();
    }
}
