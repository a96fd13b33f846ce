package app.media2;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/** Length of a media file: the longest track duration, or 0 when the file can't be read. */
public final class DurationProbe {
    public static long durationUs(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            long durationUs = 0L;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
            return durationUs;
        } catch (Exception e) {
            return 0L;
        } finally {
            extractor.release();
        }
    }
}
