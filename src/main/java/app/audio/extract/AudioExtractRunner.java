package app.audio.extract;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;

import app.audio.model.ExtractRequest;
import app.media.MediaPipeline;
import app.media3.VideoStepCallback;
import app.media2.TransitionRenderer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background extraction of the audio track in [startMs, endMs]. Mode 0 decodes it to 16-bit PCM
 * and writes a WAV file; mode 1 copies the encoded samples unchanged into a muxer of the format
 * given by MediaPipeline.audioFormatCode. Progress, result and error are posted to the handler;
 * after a cancel nothing is reported and a generated output is removed.
 */
public final class AudioExtractRunner implements Runnable {
    public final ExtractRequest request;
    public final File outputFile;
    public final Handler handler;
    public final AtomicBoolean cancelled;
    public final VideoStepCallback progressCallback;
    public final VideoStepCallback completionCallback;
    public final VideoStepCallback errorCallback;
    public final int mode;
    private long startUs;
    private long endUs;
    private int lastPercent = -1;

    public AudioExtractRunner(ExtractRequest request, MediaPipeline pipeline, File outputFile, Handler handler,
            AtomicBoolean cancelled, VideoStepCallback progressCallback, VideoStepCallback completionCallback,
            VideoStepCallback errorCallback, int mode) {
        this.request = request;
        this.outputFile = outputFile;
        this.handler = handler;
        this.cancelled = cancelled;
        this.progressCallback = progressCallback;
        this.completionCallback = completionCallback;
        this.errorCallback = errorCallback;
        this.mode = mode;
    }

    @Override
    public void run() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(request.inputPath);
            int track = MediaPipeline.findAudioTrack(extractor);
            if (track < 0) {
                throw new AudioExtractException("No audio track found in video file");
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            startUs = request.startMs != null ? request.startMs * 1000 : 0;
            endUs = request.endMs != null ? request.endMs * 1000
                    : format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : Long.MAX_VALUE;
            if (startUs > 0) {
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            if (mode == 0) {
                writeWav(format);
            } else {
                remux(extractor, format);
            }
        } catch (Exception e) {
            MediaPipeline.deleteUnrequestedOutput(request, outputFile);
            if (!cancelled.get()) {
                handler.post(new ErrorCallbackTask(errorCallback, e, 0));
            }
            return;
        } finally {
            extractor.release();
        }
        if (cancelled.get()) {
            MediaPipeline.deleteUnrequestedOutput(request, outputFile);
            return;
        }
        handler.post(new DoubleCallbackTask(progressCallback, 1.0, 0));
        handler.post(new OutputCleanupTask(request, completionCallback, outputFile, errorCallback, 0));
    }

    private void writeWav(MediaFormat format) throws Exception {
        // Decoded with the renderer's decode loop; a sample at exactly endUs still counts.
        int[] pcm = {format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)};
        long[] dataSize = {0};
        try (RandomAccessFile out = new RandomAccessFile(outputFile, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            TransitionRenderer.decode(request.inputPath, "audio/", startUs, endUs == Long.MAX_VALUE ? endUs : endUs + 1,
                    (codec, index, info, decoded) -> {
                        if (cancelled.get()) {
                            throw new CancellationException();
                        }
                        pcm[0] = decoded.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        pcm[1] = decoded.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        byte[] chunk = new byte[info.size];
                        ByteBuffer buffer = codec.getOutputBuffer(index);
                        buffer.position(info.offset);
                        buffer.get(chunk);
                        out.write(chunk);
                        dataSize[0] += chunk.length;
                        report(info.presentationTimeUs);
                    });
            int sampleRate = pcm[0];
            int channels = pcm[1];
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt((int) (36 + dataSize[0])).put("WAVEfmt ".getBytes())
                    .putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                    .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                    .put("data".getBytes()).putInt((int) dataSize[0]);
            out.seek(0);
            out.write(header.array());
        }
    }

    private void remux(MediaExtractor extractor, MediaFormat format) throws Exception {
        MediaMuxer muxer = new MediaMuxer(outputFile.getPath(), MediaPipeline.audioFormatCode(request.format));
        try {
            int track = muxer.addTrack(format);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long baseUs = -1;
            while (!cancelled.get()) {
                buffer.clear();
                int size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                if (size < 0 || timeUs > endUs) {
                    break;
                }
                if (baseUs < 0) {
                    baseUs = timeUs;
                }
                info.set(0, size, timeUs - baseUs, extractor.getSampleFlags());
                muxer.writeSampleData(track, buffer, info);
                report(timeUs);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            muxer.release();
        }
    }

    private void report(long timeUs) {
        if (endUs == Long.MAX_VALUE || endUs <= startUs) {
            return;
        }
        int percent = (int) Math.max(0, Math.min(99, (timeUs - startUs) * 100 / (endUs - startUs)));
        if (percent != lastPercent) {
            lastPercent = percent;
            handler.post(new DoubleCallbackTask(progressCallback, percent / 100.0, 0));
        }
    }
}
