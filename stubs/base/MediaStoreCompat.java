// Stand-in for the API-29 outline of MediaStore.Downloads.EXTERNAL_CONTENT_URI.
package base;

import android.net.Uri;
import android.provider.MediaStore;

public final class MediaStoreCompat {
    private MediaStoreCompat() {
    }

    public static Uri downloadsUri() {
        return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    }
}
