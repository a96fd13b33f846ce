// Stand-in for AndroidX core's FontRequestWorker.TypefaceResult: a typeface (code 0) or a failure code.
package p0;

import android.graphics.Typeface;

public final class e {
    public final Typeface a;
    public final int b;

    public e(Typeface typeface) {
        this.a = typeface;
        this.b = 0;
    }

    public e(int code) {
        this.a = null;
        this.b = code;
    }
}
