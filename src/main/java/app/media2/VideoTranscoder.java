/*
 * Maps a list of clip paths to the files to render from, re-encoding each 10-bit HEVC clip to
 * H.264 in the cache directory. transcodeAll handles each distinct path once, in first-seen order.
 * On any failure it deletes the files it already made and rethrows. transcode decodes every frame
 * into a writer built on the first frame, then copies the audio into the same muxer before closing
 * it.
 */
package app.media2;

import android.content.Context;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Re-encodes 10-bit HEVC clips to H.264 (cache/transcoded_<ms>.mp4, audio copied as it is) so
 * that every clip of a render decodes alike. Other clips keep their path.
 */
public final class VideoTranscoder {
    /** Each path mapped to the file to render from. */
    public static LinkedHashMap transcodeAll(Context context, List paths) throws IOException {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        try {
            for (Object item : paths) {
                String path = (String) item;
                // A repeated path is skipped, so it is neither checked nor transcoded twice and
                // keeps its first map position; a path that is not 10-bit HEVC maps to itself.
                if (!result.containsKey(path)) result.put(path, HevcDetector.isHevc10Bit(path) ? transcode(context, path) : path);
            }
        } catch (IOException | RuntimeException e) {
            // The caller never sees the files made before the failure.
            for (Map.Entry<String, String> made : result.entrySet()) {
                // Only entries whose value differs from the key are transcoded files; deleting an
                // entry that maps to itself would remove the source clip. The path that failed has
                // no entry, and transcode deletes its own partial output.
                if (!made.getKey().equals(made.getValue())) new File(made.getValue()).delete();
            }
            throw e;
        }
        return result;
    }

    /** Deletes each file; one failure does not stop the rest. */
    public static void deleteTempFiles(Collection paths) {
        for (Object path : paths) {
            try {
                // Each file has its own try, so an exception on one element, such as a
                // ClassCastException for a non-String, does not stop the loop.
                new File((String) path).delete();
            } catch (Exception ignored) {
            }
        }
    }

    static String transcode(Context context, String path) throws IOException {
        File output = new File(context.getCacheDir(), "transcoded_" + System.currentTimeMillis() + ".mp4");
        MediaFormat video = TransitionRenderer.trackFormat(path, "video/");
        MediaFormat audio = TransitionRenderer.trackFormat(path, "audio/");
        int frameRate;
        try {
            // getInteger throws when the format has no integer frame rate, and 30 fps is then
            // assumed.
            frameRate = video.getInteger(MediaFormat.KEY_FRAME_RATE);
        } catch (RuntimeException e) {
            frameRate = 30;
        }
        // Frame duration in microseconds: 30 fps gives 1000000 / 30 = 33333. Math.max turns a zero
        // or negative rate into 1, giving 1000000 instead of a division by zero.
        long frameUs = 1000000L / Math.max(1, frameRate);
        // One-element arrays let the decode callback assign these values, since a lambda can only
        // capture effectively final locals.
        TransitionRenderer.VideoWriter[] writer = {null};
        long[] lastUs = {0L};
        try {
            try {
                TransitionRenderer.decodeVideo(path, 0L, Long.MAX_VALUE, (frame, ptsUs, info) -> {
                    // The writer is built on the first frame because its size comes from that
                    // frame's info array.
                    if (writer[0] == null) {
                        writer[0] = new TransitionRenderer.VideoWriter(output, info[1], info[2], frameUs,
                                TransitionRenderer.rotation(video), audio);
                    }
                    writer[0].write(frame, ptsUs);
                    lastUs[0] = ptsUs;
                });
                if (writer[0] == null) throw new IOException("No video frames to transcode in " + path);
                // The end time passed is one frame duration past the last timestamp written.
                writer[0].finish(lastUs[0] + frameUs);
                // Audio goes into the writer's muxer after the video is finished and before close;
                // it is skipped when the writer has no audio track.
                if (writer[0].audioTrack >= 0) TransitionRenderer.copySamples(path, "audio/", writer[0].muxer, writer[0].audioTrack);
            } finally {
                if (writer[0] != null) writer[0].close();
            }
        } catch (IOException | RuntimeException e) {
            // Removes partial output after a failure in any step, including the no-frames case.
            output.delete();
            throw e;
        }
        return output.getAbsolutePath();
    }
}
