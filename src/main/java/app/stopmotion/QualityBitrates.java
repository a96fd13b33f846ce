package app.stopmotion;

import java.util.Locale;

/**
 * Bitrate settings for the stop-motion export: "low", "medium" and "high" (any case) give a
 * variable bitrate of 2, 5 or 10 Mbit/s for H.264; HEVC needs three fifths of that. Any other
 * quality, or none, gives null so the encoder keeps its own defaults.
 */
public final class QualityBitrates {
    public static BitrateSettings forQuality(String quality, String mimeType) {
        if (quality == null) {
            return null;
        }
        int bitrate;
        switch (quality.toLowerCase(Locale.ROOT)) {
            case "low": bitrate = 2_000_000; break;
            case "medium": bitrate = 5_000_000; break;
            case "high": bitrate = 10_000_000; break;
            default: return null;
        }
        return new BitrateSettings("video/hevc".equals(mimeType) ? bitrate * 3 / 5 : bitrate, 1);
    }
}
