package app.media2;

import app.video.prerender.ReversedClip;
import app.video.render.ClipProgressCallback;

import android.content.Context;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Renders a clip range backwards into cache/reversed_<ms>.mp4: the frames are decoded to a raw
 * I420 file, then encoded last to first at an even spacing over the range; the audio, when asked
 * for, is decoded, reversed and encoded to AAC. Progress: decode 0..0.5, encode 0.5..1.
 */
public final class ReverseRenderer {
    public static ReversedClip render(Context context, String path, long startUs, long endUs, boolean withAudio,
                                      ClipProgressCallback progress) throws IOException {
        long stamp = System.currentTimeMillis();
        File output = new File(context.getCacheDir(), "reversed_" + stamp + ".mp4");
        File frames = new File(context.getCacheDir(), "reverse_frames_" + stamp + ".i420");
        File audio = new File(context.getCacheDir(), "reverse_audio_" + stamp + ".m4a");
        long spanUs = Math.max(1L, endUs - startUs);
        try {
            int[] info;
            try (FileOutputStream out = new FileOutputStream(frames)) {
                info = TransitionRenderer.decodeVideo(path, startUs, endUs, (frame, ptsUs, i) -> {
                    out.write(frame);
                    progress.report(0.5d * Math.min(1.0d, (ptsUs - startUs) / (double) spanUs));
                });
            }
            if (info == null || info[0] == 0) throw new IOException("No video frames to reverse in " + path);
            int count = info[0], size = info[1] * info[2] * 3 / 2;
            long frameUs = Math.max(1L, spanUs / count);
            MediaFormat audioFormat = withAudio ? reverseAudio(path, startUs, endUs, audio) : null;
            try (TransitionRenderer.VideoWriter writer = new TransitionRenderer.VideoWriter(output, info[1], info[2], frameUs, info[3], audioFormat);
                 RandomAccessFile reader = new RandomAccessFile(frames, "r")) {
                byte[] frame = new byte[size];
                for (int i = 0; i < count; i++) {
                    reader.seek((long) (count - 1 - i) * size);
                    reader.readFully(frame);
                    writer.write(frame, i * frameUs);
                    progress.report(0.5d + 0.5d * (i + 1) / count);
                }
                writer.finish(count * frameUs);
                if (writer.audioTrack >= 0) TransitionRenderer.remuxAudio(writer.muxer, writer.audioTrack, audio);
            }
            return new ReversedClip(output.getAbsolutePath(), count * frameUs);
        } catch (IOException | RuntimeException e) {
            output.delete();
            throw e;
        } finally {
            frames.delete();
            audio.delete();
        }
    }

    /** The range's audio played backwards, encoded to file; null when the clip has none. */
    static MediaFormat reverseAudio(String path, long startUs, long endUs, File file) throws IOException {
        TransitionRenderer.Pcm pcm = TransitionRenderer.decodePcm(path, startUs, endUs);
        if (pcm == null || pcm.samples.length == 0) return null;
        int channels = pcm.channels, frames = pcm.samples.length / channels;
        short[] reversed = new short[frames * channels];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(pcm.samples, (frames - 1 - i) * channels, reversed, i * channels, channels);
        }
        return TransitionRenderer.encodeAac(reversed, pcm.rate, channels, file);
    }
}
