/*
 * Shared helpers for the speech recognition flow: a main-thread Handler on which callbacks post
 * their follow-up tasks, a single-thread executor used to feed audio, and functions that build the
 * recognizer intent, match language tags, decode an audio file into mono 16 kHz samples, append
 * recognition results and end a session. Ending is guarded by SessionState.finished, so each
 * session reports to its listener once, whichever of result, error or timeout comes first. Pending
 * main-thread work for a recognizer is posted and cleared with the recognizer itself as the
 * message token.
 */
package app.audio.webrtc;

import runtime.AudioPipe;
import runtime.SessionState;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.speech.SpeechRecognizer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class SpeechRecognitionHelper {
    /**
     * Callbacks from the recognition service post their next step here so that recognizer calls
     * run on the main looper. Messages posted with a recognizer as token can be removed together.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so the audio feeding jobs queued by StartListeningTask run in submission
     * order and never two at once.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Takes the first string of the results_recognition list, trims it, and appends it after a
     * single space when text already exists. Example: builder "hello" and result "  world " give
     * "hello world". A null bundle, a missing or empty list, or blank text leaves builder
     * unchanged.
     */
    public static final void appendBestResult(StringBuilder builder, Bundle bundle) {
        String trimmed = null;
        ArrayList<String> results = bundle != null ? bundle.getStringArrayList("results_recognition") : null;
        String first;
        if (results != null && (first = CollectionsKt.firstOrNull(results)) != null) {
            trimmed = StringsKt.trim(first).toString();
        }
        if (trimmed == null || trimmed.length() == 0) return;
        if (builder.length() > 0) builder.append(' ');
        builder.append(trimmed);
    }

    /**
     * Runs at most once per session: later calls see finished and return before touching the
     * recognizer or the listener.
     */
    public static final void finishSession(SessionState session, SpeechRecognizer recognizer, AudioPipe audioPipe, StringBuilder transcript, Function1 listener) {
        if (session.finished) {
            return;
        }
        session.finished = true;
        // Removes the queued timeout, which was posted with this recognizer as its token, so it
        // cannot fire after the session ends.
        mainHandler.removeCallbacksAndMessages(recognizer);
        try {
            recognizer.destroy();
        } catch (Exception ignored) {
        }
        try {
            // Index 0 is the read end handed to the recognizer as its audio source. Failures here
            // and in destroy are swallowed so that the listener is still called.
            ParcelFileDescriptor[] pipe = (ParcelFileDescriptor[]) audioPipe.descriptors;
            if (pipe != null && pipe[0] != null) {
                pipe[0].close();
            }
        } catch (Exception ignored) {
        }
        String transcriptText = transcript.toString();
        Intrinsics.checkNotNullExpressionValue(transcriptText, "toString(...)");
        String result = StringsKt.trim(transcriptText).toString();
        // A transcript that is empty after trimming is reported as null rather than as an empty
        // string.
        listener.invoke(result.length() == 0 ? null : result);
    }

    /**
     * True when the tags are equal ignoring case, or when their parts before the first '-' are
     * equal ignoring case; a tag without '-' is compared whole. Example: "en-US" against "EN"
     * compares "en" with "EN" and matches, while "pt-BR" against "es" does not.
     */
    public static final boolean languageMatches(String candidate, String requestedLanguage) {
        return candidate.equalsIgnoreCase(requestedLanguage)
                || StringsKt.substringBefore(candidate, '-', candidate).equalsIgnoreCase(StringsKt.substringBefore(requestedLanguage, '-', requestedLanguage));
    }

    // Decodes the first audio track to mono 16 kHz samples; returns null when the file has no audio track.
    public static short[] loadAudioSamples(String path) throws IOException {
        // The extractor is released in the outer finally on every path, including the early null
        // return and thrown exceptions.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int trackCount = extractor.getTrackCount();
            // Scans the tracks in index order and keeps the first whose MIME type starts with
            // "audio/".
            Iterator it = RangesKt.until(0, trackCount).iterator();
            Integer trackIndex = null;
            while (true) {
                IntIterator stepIterator = (IntIterator) it;
                if (!stepIterator.hasNext()) {
                    break;
                }
                int nextIndex = ((Number) stepIterator.next()).intValue();
                String string = extractor.getTrackFormat(nextIndex).getString("mime");
                if (string != null && StringsKt.startsWith(string, "audio/", false)) {
                    trackIndex = Integer.valueOf(nextIndex);
                    break;
                }
            }
            if (trackIndex == null) {
                return null;
            }
            extractor.selectTrack(trackIndex.intValue());
            MediaFormat trackFormat = extractor.getTrackFormat(trackIndex.intValue());
            Intrinsics.checkNotNullExpressionValue(trackFormat, "getTrackFormat(...)");
            String string2 = trackFormat.getString("mime");
            Intrinsics.checkNotNull(string2);
            MediaCodec decoder = MediaCodec.createDecoderByType(string2);
            Intrinsics.checkNotNullExpressionValue(decoder, "createDecoderByType(...)");
            int sampleRate;
            int channelCount;
            try {
                decoder.configure(trackFormat, null, null, 0);
                decoder.start();
                // Rate and channel count start from the container's track format and may be
                // replaced by the decoder's output format inside the loop.
                sampleRate = trackFormat.getInteger("sample-rate");
                channelCount = trackFormat.getInteger("channel-count");
            } catch (Throwable t) {
                // A decoder that cannot start is released before the failure leaves.
                decoder.release();
                throw t;
            }
            // Initial capacity of 160000 mono samples at the source rate; the array grows as
            // needed.
            short[] audio = new short[160000];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int sampleCount = 0;
            boolean inputDone = false;
            try {
                while (true) {
                    boolean done = false;
                    if (!inputDone) {
                        // Both dequeues wait up to 10000 microseconds, so the loop alternates
                        // between feeding compressed samples and draining PCM without blocking on
                        // either.
                        int inputIndex = decoder.dequeueInputBuffer(10000L);
                        if (inputIndex >= 0) {
                            ByteBuffer buffer = decoder.getInputBuffer(inputIndex);
                            Intrinsics.checkNotNull(buffer);
                            int read = extractor.readSampleData(buffer, 0);
                            if (read < 0) {
                                // An empty input buffer carrying end of stream tells the decoder
                                // that input is done, and the same flag on output ends the loop.
                                decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                // Each sample is queued with its presentation time, and then the
                                // extractor advances to the next one.
                                decoder.queueInputBuffer(inputIndex, 0, read, extractor.getSampleTime(), 0);
                                extractor.advance();
                            }
                        }
                    }
                    int outputIndex = decoder.dequeueOutputBuffer(info, 10000L);
                    // On a format change the decoder's actual rate and channel count replace the
                    // container's values, and the mixing and resampling below use them. Other
                    // negative indexes just loop again.
                    if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        sampleRate = decoder.getOutputFormat().getInteger("sample-rate");
                        channelCount = decoder.getOutputFormat().getInteger("channel-count");
                    } else if (outputIndex >= 0) {
                        ByteBuffer out = decoder.getOutputBuffer(outputIndex);
                        Intrinsics.checkNotNull(out);
                        out.position(info.offset);
                        out.limit(info.offset + info.size);
                        // Output is read as 16-bit little-endian PCM with interleaved channels, so
                        // frameCount is the number of shorts divided by the channel count.
                        ShortBuffer shorts = out.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                        int frameCount = shorts.remaining() / (channelCount > 0 ? channelCount : 1);
                        int neededFrames = sampleCount + frameCount;
                        if (neededFrames > audio.length) {
                            // Grows to the larger of double the array or the exact need, which
                            // keeps appends amortized linear. Example: a full 160000 array with
                            // 2048 more frames becomes 320000.
                            short[] grown = new short[Math.max(audio.length * 2, neededFrames)];
                            System.arraycopy(audio, 0, grown, 0, audio.length);
                            audio = grown;
                        }
                        // Mixes all channels down to mono.
                        for (int i = 0; i < frameCount; i++) {
                            int sum = 0;
                            for (int ch = 0; ch < channelCount; ch++) {
                                sum += shorts.get((i * channelCount) + ch);
                            }
                            // Each mono value is the integer average of the frame's channels.
                            // Example: left 1000 and right -3001 give -1000 after truncation
                            // toward zero.
                            audio[sampleCount++] = (short) (sum / channelCount);
                        }
                        decoder.releaseOutputBuffer(outputIndex, false);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            done = true;
                        }
                        // Decoding stops at end of stream, or once at least 8640000 mono samples
                        // are held, counted at the source rate.
                        if (done || sampleCount >= 8640000L) {
                            break;
                        }
                    }
                }
            } catch (Throwable t) {
                // Stops the decoder when decoding fails.
                decoder.stop();
                decoder.release();
                throw t;
            }
            // The decoder is stopped and released here on the normal path, and in the catch above
            // on the failure path.
            decoder.stop();
            decoder.release();
            if (sampleRate == 16000) {
                return Arrays.copyOf(audio, sampleCount);
            }
            // Linear resampling to 16 kHz.
            int outCount = (int) ((((long) sampleCount) * 16000L) / sampleRate);
            short[] resampled = new short[outCount];
            // Output sample i reads source position i × ratio and interpolates between its two
            // neighbours. At 44100 Hz the ratio is 2.75625, so output 1 takes audio[2] plus
            // 0.75625 of the step to audio[3]. Indexes are clamped to the last sample so the end
            // never reads past sampleCount.
            double ratio = sampleRate / 16000.0d;
            for (int i2 = 0; i2 < outCount; i2++) {
                double source = i2 * ratio;
                int index = (int) source;
                double fraction = source - index;
                short current = audio[Math.min(index, sampleCount - 1)];
                short next = audio[Math.min(index + 1, sampleCount - 1)];
                resampled[i2] = (short) (current + ((next - current) * fraction));
            }
            // The resampled result is cut to at most 16000 × 180 samples, which is 180 seconds at
            // 16 kHz. The 16 kHz path above returns every collected sample.
            return Arrays.copyOf(resampled, Math.min(16000 * 180, outCount));
        } finally {
            extractor.release();
        }
    }

    /**
     * Clears the recognizer's queued messages and destroys it without touching any session,
     * ignoring failures.
     */
    public static final void destroyRecognizer(SpeechRecognizer recognizer) {
        mainHandler.removeCallbacksAndMessages(recognizer);
        try {
            recognizer.destroy();
        } catch (Exception ignored) {
        }
    }

    /**
     * Like finishSession, but it closes no pipe and reads no transcript. It delivers the given
     * string unchanged, and only if the session has not already finished.
     */
    public static final void cancelWithResult(SessionState session, SpeechRecognizer recognizer, Function1 listener, String result) {
        if (session.finished) {
            return;
        }
        session.finished = true;
        mainHandler.removeCallbacksAndMessages(recognizer);
        try {
            recognizer.destroy();
        } catch (Exception ignored) {
        }
        listener.invoke(result);
    }

    /**
     * Builds a free-form recognition intent for the given language tag that asks the service to
     * prefer on-device recognition.
     */
    public static Intent createRecognizerIntent(String language) {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", language);
        intent.putExtra("android.speech.extra.PREFER_OFFLINE", true);
        return intent;
    }
}
