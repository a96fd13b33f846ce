// Stand-in for Media3's MediaItem.LocalConfiguration: the item's uri (MIME type, DRM, keys, subtitles and image duration are not needed here).
package M0;

import android.net.Uri;

import java.util.List;

public final class E_2 {
    public final Uri uri;

    public E_2(Uri uri, String mimeType, Object drmConfiguration, List streamKeys, Object subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
    }
}
