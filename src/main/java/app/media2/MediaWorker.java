/*
 * Reads metadata from local media files and adapts one object to many media-pipeline callbacks,
 * with the behavior chosen by the int kind and the untyped target. The static helpers work as a
 * chain: readMetadata queries MediaMetadataRetriever and calls getAudioDuration, parseLocation
 * and, on request, isOptimizedForStreaming to fill an ordered map. Each instance method casts
 * target to the type it needs and forwards to it, so a method must only be called on an instance
 * built with a matching target, or the cast throws ClassCastException. Several methods, a(Object),
 * j(Throwable) and rescheduleRetry, switch on kind, and the constructors decide which branch
 * applies by setting kind and target together.
 */
package app.media2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.metrics.EditingEndedEvent;
import android.media.metrics.EditingSession;
import android.media.metrics.MediaItemInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Implements six callback interfaces at once; many of their overrides further down return fixed
 * values and ignore their arguments, while the others delegate to target.
 */
public final class MediaWorker implements T5.k_2, X0.k_2, Z4.g_2, k1.b0_2, R.c_2, d1.l_2 {
    /**
     * Splits a location string at its first two '+' or '-' characters into latitude and longitude.
     * "+37.5090-122.2600/" becomes "+37.5090" and "-122.2600". Fewer than two signs gives a pair
     * of nulls, and results from StringsKt.toDoubleOrNull are passed through unchanged.
     */
    public static Pair parseLocation(String raw) {
        // Whitespace is trimmed before the trailing slashes are removed, so "+1.0-2.0/ " still
        // loses its slash.
        String trimmed = StringsKt.trim(raw).toString();
        // Drop trailing '/' characters
        int end = trimmed.length();
        while (end > 0 && trimmed.charAt(end - 1) == '/') {
            end--;
        }
        String text = trimmed.substring(0, end);
        // Records the index of every sign character; only the first two are used as split points.
        List<Integer> list = new ArrayList();
        for (int i2 = 0; i2 < text.length(); i2++) {
            char c = text.charAt(i2);
            if (c == '+' | (c == '-')) {
                list.add(i2);
            }
        }
        if (list.size() < 2) {
            return new Pair(null, null);
        }
        String substring = text.substring(((Number) list.get(0)).intValue(), ((Number) list.get(1)).intValue());
        String latStr = substring;
        String substring2 = text.substring(((Number) list.get(1)).intValue());
        String lonStr = substring2;
        return new Pair(StringsKt.toDoubleOrNull(latStr), StringsKt.toDoubleOrNull(lonStr));
    }

    /**
     * Builds a LinkedHashMap so keys keep insertion order: fileSize, duration, bitrate, rotation,
     * width, height, then the optional and text entries. The retriever is released in the finally
     * block even when setDataSource or a later step throws, and such an IOException reaches the
     * caller.
     */
    public static final LinkedHashMap readMetadata(MediaWorker worker, MetadataRequest source) throws IOException {
        worker.getClass();
        File inputFile = new File(source.path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(inputFile.getAbsolutePath());
            LinkedHashMap<String, Object> map = MapsKt.linkedMapOf(new Pair("fileSize", Long.valueOf(inputFile.length())));
            // The duration is reported in milliseconds.
            final String extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing or unparseable duration is stored as 0.0 rather than left out, so the key
            // is always present.
            Double duration = extractMetadata == null ? null : StringsKt.toDoubleOrNull(extractMetadata);
            map.put("duration", duration == null ? 0.0d : duration.doubleValue());
            final String extractMetadata2 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            Integer bitrate = extractMetadata2 == null ? null : StringsKt.toIntOrNull(extractMetadata2);
            // Bitrate is parsed as an int and falls back to 0 in the same way.
            map.put("bitrate", bitrate == null ? 0 : bitrate.intValue());
            final String extractMetadata3 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Integer parsedRotation = extractMetadata3 == null ? null : StringsKt.toIntOrNull(extractMetadata3);
            int rotation = parsedRotation == null ? 0 : parsedRotation.intValue();
            map.put("rotation", rotation);
            final String extractMetadata4 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            Integer parsedWidth = extractMetadata4 == null ? null : StringsKt.toIntOrNull(extractMetadata4);
            int width = parsedWidth == null ? 0 : parsedWidth.intValue();
            final String extractMetadata5 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Integer parsedHeight = extractMetadata5 == null ? null : StringsKt.toIntOrNull(extractMetadata5);
            int height = parsedHeight == null ? 0 : parsedHeight.intValue();
            // Rotated videos report their dimensions swapped
            if (rotation == 90 || rotation == 270) {
                int swapped = width;
                width = height;
                height = swapped;
            }
            map.put("width", Integer.valueOf(width));
            map.put("height", Integer.valueOf(height));
            // audioDuration is added only when HAS_AUDIO reads "yes" and an audio track reports a
            // duration.
            if (Intrinsics.areEqual(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO), "yes")) {
                final String absolutePath = inputFile.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                final Double audioDuration = getAudioDuration(absolutePath);
                if (audioDuration != null) {
                    map.put("audioDuration", audioDuration);
                }
            }
            // Each of these six text keys is always written, with an empty string when the
            // retriever has no value.
            Map<String, Integer> keyMap = MapsKt.mapOf(new Pair[]{new Pair("title", MediaMetadataRetriever.METADATA_KEY_TITLE), new Pair("artist", MediaMetadataRetriever.METADATA_KEY_ARTIST), new Pair("author", MediaMetadataRetriever.METADATA_KEY_AUTHOR), new Pair("album", MediaMetadataRetriever.METADATA_KEY_ALBUM), new Pair("albumArtist", MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST), new Pair("date", MediaMetadataRetriever.METADATA_KEY_DATE)});
            Map<String, Integer> entries = keyMap;
            for (Map.Entry<String, Integer> kv : entries.entrySet()) {
                String outKey = kv.getKey();
                int keyCode = kv.getValue();
                String extracted = retriever.extractMetadata(keyCode);
                String str2 = extracted;
                if (extracted == null) {
                    str2 = "";
                }
                map.put(outKey, str2);
            }
            // Latitude and longitude are added independently, each only when it parses.
            final String locString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            if (locString != null) {
                // parseLocation gives a pair of nulls when the string has fewer than two signs, so
                // then neither coordinate is added.
                Pair latLon = parseLocation(locString);
                Double lat = (Double) latLon.getFirst();
                Double lon = (Double) latLon.getSecond();
                if (lat != null) {
                    map.put("latitude", lat);
                }
                if (lon != null) {
                    map.put("longitude", lon);
                }
            }
            // Zero, negative or unparseable capture frame rates leave frameRate out.
            final String extractMetadata8 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            if (extractMetadata8 != null) {
                final Double parsed = StringsKt.toDoubleOrNull(extractMetadata8);
                if (parsed != null && parsed > 0.0d) {
                    map.put("frameRate", parsed);
                }
            }
            // The camera keys are always present with empty values; nothing in this method fills
            // them.
            map.put("cameraMake", "");
            map.put("cameraModel", "");
            // The box walk reads the file a second time, and it runs only when source.checkStreaming is set.
            if (source.checkStreaming) {
                Boolean optimized = isOptimizedForStreaming(inputFile);
                if (optimized != null) {
                    map.put("isOptimizedForStreaming", optimized);
                }
            }

            return map;
        } finally {
            retriever.release();
        }
    }

    /**
     * Returns TRUE when the top-level "moov" box comes before "mdat", FALSE when "mdat" comes
     * first, and null when the answer cannot be found. The stream is closed by try-with-resources,
     * and any exception during the walk gives null.
     */
    public static Boolean isOptimizedForStreaming(File file) {
        String lowerCase = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // Only files whose lowercased extension is mp4, mov, m4v or m4a are checked.
        // Anything else gives null without opening the file.
        if (!CollectionsKt.listOf(new String[]{"mp4", "mov", "m4v", "m4a"}).contains(lowerCase)) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] header = new byte[8];
            long moovPos = -1L;
            long mdatPos = -1L;
            long filePos = 0L;
            // Walk the top-level boxes: "moov" before "mdat" means the file is streamable
            while (in.read(header, 0, 8) >= 8) {
                // The first four header bytes form a big-endian unsigned 32-bit box size; masking
                // with 0xff keeps negative bytes from sign-extending.
                long size = (header[0] & 0xffL) << 24 | (header[1] & 0xffL) << 16 | (header[2] & 0xffL) << 8
                        | header[3] & 0xffL;
                // The next four bytes are the box type, compared as text.
                String typeStr = new String(header, 4, 4, Charsets.UTF_8);
                // The position is recorded before the size is checked, so a final box with size 0
                // is still counted.
                if (typeStr.equals("moov")) {
                    moovPos = filePos;
                } else if (typeStr.equals("mdat")) {
                    mdatPos = filePos;
                }
                // Returns as soon as both boxes have been seen, without reading the rest of the
                // file.
                if (moovPos >= 0L && mdatPos >= 0L) {
                    return moovPos < mdatPos;
                }
                boolean largeSize = size == 1L;
                if (largeSize) {
                    // A size of 1 means a 64-bit size follows the box type
                    byte[] extended = new byte[8];
                    if (in.read(extended, 0, 8) < 8) {
                        break;
                    }
                    size = (extended[0] & 0xffL) << 56
                            | (extended[1] & 0xffL) << 48
                            | (extended[2] & 0xffL) << 40
                            | (extended[3] & 0xffL) << 32
                            | (extended[4] & 0xffL) << 24
                            | (extended[5] & 0xffL) << 16
                            | (extended[6] & 0xffL) << 8
                            | extended[7] & 0xffL;
                } else if (size == 0L) {
                    // The last box extends to the end of the file
                    break;
                }

                // Skips the box body: the 8 header bytes, plus 8 more for an extended size, are
                // already consumed. Example: a box of size 1000 skips 992 bytes; an extended box
                // of size 5000 skips 4984.
                long toSkip = size - 8 - (largeSize ? 8 : 0);
                if (toSkip > 0L) {
                    in.skip(toSkip);
                }
                // filePos tracks the start offset of the next box, so recorded positions are file
                // offsets.
                filePos += size;
            }

            // The loop ends at end of file, on a short read or on a size-0 box; with only "moov"
            // seen the answer is TRUE, with only "mdat" it is FALSE, and with neither it is null.
            if (moovPos >= 0L && mdatPos < 0L) {
                return Boolean.TRUE;
            }
            if (moovPos < 0L && mdatPos >= 0L) {
                return Boolean.FALSE;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes the first track whose mime passes StringsKt.startsWith against "audio/" and carries durationUs,
     * and converts microseconds to milliseconds: 2500000 becomes 2500.0. No such track, or any
     * exception, gives null. The extractor is always released.
     */
    public static Double getAudioDuration(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int trackCount = extractor.getTrackCount();
            int index = 0;
            // Tracks are scanned in index order and the loop returns on the first match, so later
            // audio tracks are never looked at.
            while (index < trackCount) {
                int i2 = index++;
                MediaFormat format = extractor.getTrackFormat(i2);
                Intrinsics.checkNotNullExpressionValue(format, "getTrackFormat(...)");
                String mime = format.getString("mime");
                if (mime != null) {
                    if (StringsKt.startsWith(mime, "audio/", false) && format.containsKey("durationUs")) {
                        return (Double) (format.getLong("durationUs") / 1000.0d);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
    }

    /**
     * Sets only kind; target stays null until assigned. The kind-29 constructor uses this form to
     * make the header holder that addHeader fills lazily.
     */
    public MediaWorker(int type, boolean use) {
        this.kind = type;
    }

    /**
     * Logs first, then posts the error to the renderer dispatcher's handler; with no handler the
     * error is only logged.
     */
    public void onAudioSinkError(Exception error) {
        P0.a_2.u("MediaCodecAudioRenderer", "Audio sink error", error);
        P2.c_2 dispatcher = ((W0.N_2) this.target).P1;
        Handler handler = (Handler) dispatcher.Y;
        if (handler != null) {
            handler.post(new W0.p(dispatcher, error, 8));
        }
    }

    /**
     * Both bounds are checked with Guava Preconditions, which throw IllegalArgumentException.
     * first is stored before last is checked, so a bad last leaves the new first in place. After
     * storing, it calls d() on the internal handler and sends message 4 through it.
     */
    public void setSourceRange(long first, long last) {
        e2.y_2 source = (e2.y_2) this.target;
        Z1.g_2 range = source.r;
        Preconditions.checkArgument(first >= 0L || first == -9223372036854775807L);
        range.a = first;
        Preconditions.checkArgument(last > 0L || last == -1L, "Invalid file size = %s", last);
        range.b = last;
        e2.z0 internalHandler = source.t;
        internalHandler.d();
        P0.K_2 handler = internalHandler.j;
        handler.getClass();
        P0.J_2 msg = P0.K_2.c();
        msg.a = handler.a.obtainMessage(4, 0, 0, null);
        msg.b();

    }

    /**
     * Runs d() on the stats object and queues the listener callback on g before any metrics work.
     * It then builds an ended event only when stats.a() is true, and it clears stats.r on every
     * path.
     */
    public void reportEditingEnded(e2.X_2 listener, e2.V_2 exception) {
        e2.v0_2 stats = (e2.v0_2) this.target;
        stats.d();
        stats.g.e(-1, new J6.e(this, listener, exception, 1));
        if (stats.a()) {
            O4.k_2 summary = new O4.k_2(0, 0);
            int selectedDuration = -1;
            // -1 marks "no value"; the duration setter below runs only when c(summary) returned 2
            // and filled summary.X.
            if (stats.c(summary) == 2) {
                selectedDuration = summary.X;
            }
            // The metrics builder is created lazily through e() the first time it is needed.
            if (stats.v == null) {
                stats.e();
            }
            e2.G_2 builder = stats.v;
            e2.F_2 reporter = builder.e_2;
            EditingEndedEvent.Builder endedBuilder = builder.a(3);
            // The error code comes from looking up exception.X in e2.G_2.f, with 1 as the second
            // argument to get.
            EditingEndedEvent.Builder obj = endedBuilder.setErrorCode(e2.G_2.f.get(exception.X, 1));
            if (selectedDuration != -1) {
                e2.E_2.j(obj, selectedDuration);
            }
            builder.f(obj, listener);
            ArrayList itemInfos = e2.G_2.c(listener.q);
            for (int index = 0; index < itemInfos.size(); index++) {
                A.F_2.q(obj, (MediaItemInfo) itemInfos.get(index));
            }
            A.F_2.z(obj, e2.G_2.d(listener));
            EditingEndedEvent metrics = obj.build();
            // The flag Y keeps the event from being reported twice. It is set only after a
            // successful report through a non-null session.
            if (!reporter.Y) {
                EditingSession session = reporter.X;
                if (session != null) {
                    session.reportEditingEndedEvent(metrics);
                    reporter.Y = true;
                }
            }
            // Closing the reporter is attempted whether or not the event was sent, and a failure
            // is only logged so that stats.r is still cleared.
            try {
                A.e.A(reporter);
            } catch (Exception e) {
                P0.a_2.u("EditingMetricsCollector", "error while closing the metrics reporter", e);
            }
        }
        stats.r = null;
    }

    @Override
    public long E() {
        return 0L;
    }

    /**
     * Decrements the count x0 of pending wrappers; only the call that brings it to zero or below
     * assembles the track groups and notifies w0.h.
     */
    public void finishPreparation() {
        a1.k_2 mediaPeriod = (a1.k_2) this.target;
        mediaPeriod.x0--;
        if (!(mediaPeriod.x0 > 0)) {
            // Two passes: the first sums each wrapper's group count to size the array, and the
            // second copies the groups in wrapper order. Example: wrappers with 2 and 3 groups
            // give 5 slots, 0–1 from the first and 2–4 from the second.
            int totalTrackGroupCount = 0;
            for (a1.q_2 wrapper : mediaPeriod.z0) {
                // f() is called before every read of O0 in both passes.
                wrapper.f();
                totalTrackGroupCount += wrapper.O0.a;
            }
            M0.e0_2[] trackGroups = new M0.e0_2[totalTrackGroupCount];
            int trackGroupIndex = 0;
            for (a1.q_2 wrapper : mediaPeriod.z0) {
                wrapper.f();
                int trackGroupCount = wrapper.O0.a;
                int j = 0;
                while (j < trackGroupCount) {
                    int j2 = j++;
                    wrapper.f();
                    M0.e0_2 trackGroup = wrapper.O0.a(j2);
                    int index = trackGroupIndex++;
                    trackGroups[index] = trackGroup;
                }
            }
            mediaPeriod.y0 = new k1.i0_2(trackGroups);
            mediaPeriod.w0.h(mediaPeriod);
        }
    }

    public void rescheduleRetry() {
        boolean delay;
        // Kind 26 hands the retry to the file source's i.G(); every other kind treats target as
        // the stats object with its time check.
        switch (this.kind) {
            case 26:
                e2.y_2 fileSource = (e2.y_2) this.target;
                fileSource.i.G();
                break;
            default:
                e2.v0_2 stats = (e2.v0_2) this.target;
                G.E_2 timeCheck = stats.w;
                if (timeCheck != null) {
                    Future future = (ScheduledFuture) timeCheck.d;
                    future.getClass();
                    // cancel(false) stops the pending task without interrupting it if it is
                    // already running; a new task is then scheduled timeCheck.a milliseconds from
                    // now and stored back in d.
                    future.cancel(false);
                    ScheduledExecutorService executor = (ScheduledExecutorService) timeCheck.c;
                    W.j_2 task = (W.j_2) timeCheck.b;
                    timeCheck.d = executor.schedule(new app.audio.extract.DeferredActionTask(20, task), timeCheck.a, TimeUnit.MILLISECONDS);
                } else {
                    if (stats.e == -9223372036854775807L) {
                        delay = true;
                    } else {
                        delay = false;
                    }
                    // With no time check, Preconditions.checkState throws IllegalStateException
                    // unless stats.e still holds -9223372036854775807.
                    Preconditions.checkState(delay);
                }
        }
    }

    @Override
    public long b(long value) {
        return 0L;
    }

    @Override
    public void d(k1.c0_2 mediaPeriodInternal) {
        a1.k_2 mediaPeriod = (a1.k_2) this.target;
        mediaPeriod.w0.d(mediaPeriod);
    }

    public void onDecoderInitialized(Z0.e event) {
    }

    @Override
    public long f(long first, long second) {
        return 0L;
    }

    @Override
    public void flush() {
    }

    @Override
    public void g() {
    }

    public void onAudioFormat(Z0.e event) {
    }

    /**
     * target must be a MediaWorker whose own target holds the header map; the map is created on
     * first use. The name is trimmed and passed through g1.n_2.a, and the value is trimmed, before
     * d5.v_2.e is called with both.
     */
    public void addHeader(String name, String value) {

        MediaWorker holder = (MediaWorker) target;

        String key = g1.n_2.a(name.trim());
        String mValue = value.trim();

        d5.v_2.e(key, mValue);

        d5.z_2 mHeadersBuilder = (d5.z_2) holder.target;
        if (mHeadersBuilder == null) {
            mHeadersBuilder = d5.z_2.a();
            holder.target = mHeadersBuilder;
        }

        // Each key maps to a list of values, so adding a name twice appends a second value after
        // the first instead of replacing it.
        d5.O_2 values = (d5.O_2) mHeadersBuilder.get(key);

        if (values == null) {
            d5.v_2.f(4, "expectedSize");
            d5.S_2 newValues = new d5.S_2(4);
            d5.z_2 headers = (d5.z_2) holder.target;
            if (headers == null) {
                headers = d5.z_2.a();
                holder.target = headers;
            }

            headers.put(key, newValues);
            values = newValues;
        }
        values.a(mValue);

    }


    public void addHeaders(List header) {
        for (int index = 0; index < header.size(); index++) {
            String line = (String) header.get(index);
            // Splits at the first colon, dropping at most one whitespace character after it.
            // "CSeq: 3" gives "CSeq" and "3", and "a: b: c" keeps "b: c" as the value because the
            // limit is 2. Lines with no colon are skipped silently.
            String[] parts = line.split(":\\s?", 2);
            if (parts.length == 2) {
                addHeader(parts[0], parts[1]);
            }
        }
    }

    @Override
    public long p(long first, long second) {
        return 0L;
    }

    public int getTrackType() {
        return 1;
    }

    @Override
    public void q(Exception error) {
        // Forwards the error to the callback held in the chunk writer's Y field.
        G.c_2 chunkWriter = (G.c_2) this.target;
        T5.k_2 callback = (T5.k_2) chunkWriter.Y;
        callback.q(error);
    }

    /**
     * Drains the processor: c() is called again after each non-empty buffer, and the loop stops at
     * the first buffer with nothing remaining. The first buffer being empty gives an empty array.
     */
    public byte[] readOutput() throws IOException {
        ByteArrayOutputStream outputCollector = new ByteArrayOutputStream();
        N0.t_2 audioStreamProcessor = (N0.t_2) this.target;
        ByteBuffer buffer = audioStreamProcessor.c();
        Intrinsics.checkNotNullExpressionValue(buffer, "getOutput(...)");
        while (buffer.hasRemaining()) {
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            outputCollector.write(bytes);
            buffer = audioStreamProcessor.c();
            Intrinsics.checkNotNullExpressionValue(buffer, "getOutput(...)");
        }
        return outputCollector.toByteArray();
    }

    public byte[] readAll() throws IOException {
        N0.t_2 audioStreamProcessor = (N0.t_2) this.target;
        // e() is called on the processor before anything is read, and the result of that first
        // readOutput is kept even when empty.
        audioStreamProcessor.e();
        ByteArrayOutputStream outputCollector = new ByteArrayOutputStream();
        outputCollector.write(readOutput());
        // Keeps draining until a() reports true, but also stops early when a pass returns no
        // bytes, so the loop cannot spin on an empty processor.
        while (!audioStreamProcessor.a()) {
            byte[] bytes = readOutput();
            if (bytes.length == 0) {
                break;
            }
            outputCollector.write(bytes);
        }
        // reset() runs after the final drain and before the bytes are returned.
        audioStreamProcessor.reset();
        return outputCollector.toByteArray();
    }

    @Override
    public void setParameters(Bundle bundle) {
        ((MediaCodec) this.target).setParameters(bundle);
    }


    @Override
    public void a(Object out) {
        // Kind 3 tells the writer to continue with the stored callback, kind 13 calls q() on the
        // delegate's Z4.k_2 target, kind 20 does nothing, and any other kind treats out as a
        // decoded Bitmap for an image loader.
        switch (this.kind) {
            case 3:
                G.c_2 chunkWriter = (G.c_2) this.target;
                T5.e writer = (T5.e) chunkWriter.Z;
                T5.k_2 callback = (T5.k_2) chunkWriter.Y;
                writer.y(callback, true);
                break;

            case 13:
                ((Z4.k_2) ((MediaWorker) this.target).target).a.q();
                break;

            case 20:
                break;

            default:

                final Bitmap bitmap = (Bitmap) out;

                e2.b0_2 loader = (e2.b0_2) this.target;

                // Marks the loader's progress field i as 50 before the format is built.
                loader.i = 50;
                M0.r_2 formatBuilder = new M0.r_2();
                // The raw format takes the bitmap's pixel dimensions, height into v and width into
                // u.
                formatBuilder.v = bitmap.getHeight();
                formatBuilder.u = bitmap.getWidth();
                formatBuilder.n = M0.O_2.n("image/raw");
                formatBuilder.D = M0.i_2.i;
                M0.s_2 decodedFormat = new M0.s_2(formatBuilder);
                M0.s_2 encodedFormat = decodedFormat;

                // The SDK check comes before hasGainmap, which needs API level 34, so the
                // short-circuit order matters. Only then does the encoded format become a copy
                // with mime "image/jpeg_r"; otherwise both formats are the same object.
                if (loader.e && Build.VERSION.SDK_INT >= 34 && bitmap.hasGainmap()) {
                    M0.r_2 gainmapBuilder = decodedFormat.a();
                    gainmapBuilder.n = M0.O_2.n("image/jpeg_r");
                    encodedFormat = new M0.s_2(gainmapBuilder);
                }
                // The decoded format is reported before the encode task is submitted; a
                // RuntimeException from either step goes to loader.d.e after wrapping by e2.V_2.a
                // with code 1000.
                try {
                    loader.d.b(2, decodedFormat);

                    loader.f.submit(new D0.m_2(this, bitmap, encodedFormat, 22));
                } catch (RuntimeException e) {
                    loader.d.e(e2.V_2.a(e, 1000));
                }
                break;
        }
    }

    @Override
    public void shutdown() {

    }

    @Override
    public void start() {
    }

    /**
     * Queues a secure buffer at offset 0, with the CryptoInfo taken from info.i.
     */
    @Override
    public void c(int index, G2.b_2 info, long timeUs, int flags) {
        ((MediaCodec) this.target).queueSecureInputBuffer(index, 0, (MediaCodec.CryptoInfo) info.i, timeUs, flags);
    }


    @Override
    public long t(long first, long second) {
        return -9223372036854775807L;
    }

    /**
     * Queues size bytes starting at offset 0 of the codec input buffer index.
     */
    @Override
    public void e(int index, int size, long timeUs, int flags) {
        ((MediaCodec) this.target).queueInputBuffer(index, 0, size, timeUs, flags);
    }

    @Override
    public void j(Throwable error) {
        // Kind 20 shuts the provider down; any other kind reports the error to the image loader
        // through e2.V_2.a with code 2000.
        switch (this.kind) {
            case 20:
                c0.d_2 provider = (c0.d_2) this.target;
                Runnable shutdownTask = new app.audio.extract.DeferredActionTask(12, provider);
                // When r4_2.b() is true the task runs inline. Otherwise it is posted to the main
                // looper, and this thread blocks on the latch for up to 30000 ms, throwing
                // IllegalStateException on timeout and wrapping an interrupt in F4.b_2.
                if (r4_2.b()) {
                    shutdownTask.run();
                } else {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    CountDownLatch latch = new CountDownLatch(1);
                    T4.p.f("Unable to post to main thread", mainHandler.post(new B.j_2(24, shutdownTask, latch)));
                    try {
                        if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                            throw new IllegalStateException("Timeout to wait main thread execution");
                        }
                    } catch (InterruptedException e) {
                        throw new F4.b_2(e);
                    }
                }
                h5.D_2 shutdownFuture;
                G.x_2 cameraX = (G.x_2) provider.e;
                if (cameraX == null) {
                    shutdownFuture = R.h.Z;
                } else {
                    Intrinsics.checkNotNull(cameraX);
                    M.J_2 registry = cameraX.n;
                    registry.getClass();
                    CopyOnWriteArrayList listeners = registry.n;
                    Intrinsics.checkNotNullParameter(listeners, "<this>");
                    // Compact the entries that do not belong to this provider to the front
                    int position = 0;
                    int lastIndex = CollectionsKt.getLastIndex(listeners);
                    if (lastIndex >= 0) {
                        int kept = 0;
                        while (true) {
                            Object entry = listeners.get(position);
                            if (!((M.I_2) entry).a.equals(provider)) {
                                if (kept != position) {
                                    listeners.set(kept, entry);
                                }
                                kept++;
                            }
                            if (position == lastIndex) {
                                position = kept;
                                break;
                            }
                            position++;
                        }
                    }
                    // Drop the leftover tail
                    if (position < listeners.size()) {
                        int last = CollectionsKt.getLastIndex(listeners);
                        if (position <= last) {
                            while (true) {
                                // Removes from the end toward position, so the indexes still to
                                // remove never shift.
                                listeners.remove(last);
                                if (last == position) {
                                    break;
                                }
                                last--;
                            }
                        }
                    }
                    G.x_2 cameraX2 = (G.x_2) provider.e;
                    Intrinsics.checkNotNull(cameraX2);
                    synchronized (cameraX2.b) {
                        // Pending callbacks tagged "retry_token" are removed under the lock before
                        // the state is read.
                        cameraX2.e.removeCallbacksAndMessages("retry_token");
                        // Ordinal 0 moves straight to SHUTDOWN with the ready future R.h.Z, 1
                        // throws, and 2 or 3 move to SHUTDOWN and start a new shutdown future. Any
                        // other ordinal returns the existing q unchanged.
                        int ordinal = cameraX2.p_2.ordinal();
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal == 2 || ordinal == 3) {
                                    cameraX2.p_2 = G.w_2.SHUTDOWN;
                                    G.x_2.a(cameraX2.r);
                                    cameraX2.q = r6_2.a(new C6.b_2(4, cameraX2));
                                }
                                shutdownFuture = cameraX2.q;
                            } else {
                                throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                            }
                        } else {
                            cameraX2.p_2 = G.w_2.SHUTDOWN;
                            shutdownFuture = R.h.Z;
                        }
                    }
                }
                Intrinsics.checkNotNull(shutdownFuture);
                // The provider's fields and collections are cleared under its lock a, and only
                // after the shutdown future is known; f(null, null) then runs outside the lock.
                synchronized (provider.a) {
                    provider.c = null;
                    provider.d = shutdownFuture;
                    ((HashMap) provider.h_2).clear();
                    ((HashSet) provider.i).clear();
                }
                provider.f(null, null);
                return;
            default:
                ((e2.b0_2) this.target).d.e(e2.V_2.a(error, 2000));
                return;
        }
    }


    public S0.a_2 setMediaClock() {
        return null;
    }

    public Z0.c_2 getPreferredFormat() {
        // Returns target cast to Z0.c_2; it is only valid on instances built with that target.
        return (Z0.c_2) this.target;
    }

    @Override
    public boolean y() {
        return true;
    }

    public boolean isSupported(String str) {
        return false;
    }


    @Override
    public long K(long value) {
        return 1L;
    }

    @Override
    public long L(long first, long second) {
        return 1L;
    }


    @Override
    public Y0.j_2 u(long value) {
        // Returns target whatever value is passed.
        return (Y0.j_2) this.target;
    }



    public UUID getDrmUuid() {
        return M0.g_2.a;
    }


    @Override
    public long i(long playbackPositionUs, long lookBackUs) {
        // Returns lookBackUs unchanged and ignores the playback position.
        return lookBackUs;
    }


    /**
     * Uses kind 10; the context is only checked for null and does not go into the target.
     */
    public MediaWorker(Context context) {
        this.kind = 10;
        Intrinsics.checkNotNullParameter(context, "context");
        this.target = p7.C_2.b(y5_2.c(w7.e.Z, p7.C_2.d()));
    }

    /**
     * Kind 6: the processor built here is the target that readOutput and readAll drain. It is
     * configured with the speed through j, the two ints through an N0.i_2 passed to d, and
     * N0.j_2.b through h, in that order.
     */
    public MediaWorker(float speed, int stream2, int digest) throws N0.k_2 {
        N0.t_2 stream1;
        this.kind = 6;
        stream1 = new N0.t_2(false);
        stream1.j(speed);
        stream1.d(new N0.i_2(stream2, digest, 2));
        stream1.h(N0.j_2.b);
        this.target = stream1;
    }

    /**
     * Delegates to the kind-29 constructor so that target is the header holder, then adds
     * User-Agent and CSeq, and adds Session only when reader is non-null.
     */
    public MediaWorker(String mediaSource, String reader, int target) {
        this(29);
        addHeader("User-Agent", mediaSource);
        addHeader("CSeq", String.valueOf(target));
        if (reader != null) {
            addHeader("Session", reader);
        }
    }

    public MediaWorker(final int type) {
        kind = type;
        switch (kind) {
            case 29:
                // Kind 29 wraps a second MediaWorker of kind 25 whose null target addHeader fills
                // with the header map.
                target = new MediaWorker(25, false);
                break;
            case 18:
                target = new SparseArray();
                break;
            default:
                target = new a1.d_2(5, 1.0f, false, 0);
                break;
        }
    }

    public MediaWorker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 13: owner is only checked for null; the delegate's own target must be a Z4.k_2 for case
     * 13 of a(Object).
     */
    public MediaWorker(Z4.m_2 owner, MediaWorker delegate) {
        this.kind = 13;
        this.target = delegate;
        Objects.requireNonNull(owner);
    }

    /**
     * Selects the branch in the methods that switch on it; constructors set it together with
     * target.
     */
    public int kind;
    /**
     * Untyped payload that each method casts to its own expected type, so its runtime type must
     * match the kind.
     */
    public Object target;

}
