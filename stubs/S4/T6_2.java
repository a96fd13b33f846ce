// Stand-in for AndroidX core's TypefaceCompatBaseImpl: builds a Typeface from resolved fonts through the platform
// FontsContract; c takes the first font list that yields one.
package S4;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontsContract;

import java.util.List;

public class T6_2 {
    public Typeface b(Context context, p0.g_2[] fonts, int style) {
        FontsContract.FontInfo[] infos = new FontsContract.FontInfo[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            infos[i] = fonts[i].info;
        }
        return FontsContract.buildTypeface(context, null, infos);
    }

    public Typeface c(Context context, List fontLists, int style) {
        for (Object fonts : fontLists) {
            Typeface typeface = b(context, (p0.g_2[]) fonts, style);
            if (typeface != null) {
                return typeface;
            }
        }
        return null;
    }
}
