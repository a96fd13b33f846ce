// Stand-in for AndroidX emoji2's MetadataRepo: keeps the fetched emoji typeface and the font file's bytes (reading
// the font's emoji table is emoji2's rendering work, left out here).
package androidx.emoji2.text;

import android.graphics.Typeface;

public final class MetadataRepo {
    public final Typeface typeface;
    public final byte[] fontBytes;

    public MetadataRepo(Typeface typeface, byte[] fontBytes) {
        this.typeface = typeface;
        this.fontBytes = fontBytes;
    }
}
