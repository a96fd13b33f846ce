// Stand-in for Media3's MimeTypes: n normalizes, i isAudio, k isImage, h track type (1 audio, 2 video, 3 text, 4 image, -1 unknown).
package M0;

public final class O_2 {
    public static String n(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        switch (mimeType) {
            case "audio/x-flac": return "audio/flac";
            case "audio/mp3": return "audio/mpeg";
            case "audio/x-wav": return "audio/wav";
            default: return mimeType;
        }
    }

    public static boolean i(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    public static boolean k(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static int h(String mimeType) {
        if (mimeType == null) {
            return -1;
        }
        if (i(mimeType)) {
            return 1;
        }
        if (mimeType.startsWith("video/")) {
            return 2;
        }
        // Unlike Media3's getTrackType, only application/x-subrip counts among the application/
        // text types here, and metadata or camera-motion types give -1 rather than 5 or 6.
        if (mimeType.startsWith("text/") || mimeType.equals("application/x-subrip")) {
            return 3;
        }
        return k(mimeType) ? 4 : -1;
    }
}
