// Stand-in for Media3's DefaultEncoderFactory.Builder and DefaultEncoderFactory: k0 = fallback enabled, Z = requested video encoder settings.
package e2;

import android.content.Context;

public final class v_2 {
    public boolean k0;
    public B0_2 Z;

    public v_2(Context context) {
    }

    public v_2(v_2 builder) {
        k0 = builder.k0;
        Z = builder.Z;
    }
}
