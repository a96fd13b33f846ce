package app.media2;

import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;

/** Whether a file's video is HEVC in a 10-bit profile (Main 10, with or without HDR10/HDR10+). */
public final class HevcDetector {
    public static boolean isHevc10Bit(String path) {
        try {
            MediaFormat format = TransitionRenderer.trackFormat(path, "video/");
            if (format == null || !MediaFormat.MIMETYPE_VIDEO_HEVC.equals(format.getString(MediaFormat.KEY_MIME))
                    || !format.containsKey(MediaFormat.KEY_PROFILE)) {
                return false;
            }
            int profile = format.getInteger(MediaFormat.KEY_PROFILE);
            return profile == CodecProfileLevel.HEVCProfileMain10 || profile == CodecProfileLevel.HEVCProfileMain10HDR10
                    || profile == CodecProfileLevel.HEVCProfileMain10HDR10Plus;
        } catch (Exception e) {
            return false;
        }
    }
}
