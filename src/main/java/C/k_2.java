package C;

import java.util.Locale;

import unnamed.a_2;

/**
 * Bitrate settings for the stop-motion export: "low", "medium" and "high" (any case) give a
 * variable bitrate of 2, 5 or 10 Mbit/s for H.264; HEVC needs three fifths of that. Any other
 * quality, or none, gives null so the encoder keeps its own defaults.
 */
public final class k_2 {
    public static a_2 a(String quality, String mimeType) {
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
        return new a_2("video/hevc".equals(mimeType) ? bitrate * 3 / 5 : bitrate, 1);
    }
}
