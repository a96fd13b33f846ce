// Stand-in for the editor's Media3 Encoder.Factory built for an output MIME type and bitrate (null = encoder default).
package C6;

import android.content.Context;

public final class e {
    public final String mimeType;
    public final Integer bitrate;

    public e(Context context, String mimeType, Integer bitrate) {
        this.mimeType = mimeType;
        this.bitrate = bitrate;
    }
}
