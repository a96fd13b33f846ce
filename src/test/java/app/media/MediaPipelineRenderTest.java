package app.media;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.*;
import android.os.Looper;
import app.media3.*;
import app.model.*;
import app.util.ProgressRelay;
import app.video.model.*;
import app.video.render.*;
import com.google.common.util.concurrent.Uninterruptibles;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaCodec.CodecConfig;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Jobs H1-H6 and H8: video edit render through MediaPipeline, replies through a PluginHost. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaPipelineRenderTest.TimedExtractor.class)
public class MediaPipelineRenderTest {
    static final int FRAME = 16 * 16 * 3 / 2;
    static final String AVC = "video/avc", HEVC = "video/hevc";
    final Application app = RuntimeEnvironment.getApplication();
    final MediaPipeline pipeline = new MediaPipeline(app, 0);
    final PluginHost host = new PluginHost();
    final List<Object> progress = new CopyOnWriteArrayList<>(), reply = new CopyOnWriteArrayList<>();
    final ArrayList<String> made = new ArrayList<>();

    /** The device's sample clock: sample i of a track is timed at i × 100 ms. */
    @Implements(MediaExtractor.class)
    public static class TimedExtractor extends ShadowMediaExtractor {
        @Implementation
        protected long getSampleTime() {
            int[] read = ReflectionHelpers.getField(this, "trackSampleReadPositions");
            return read[(int) ReflectionHelpers.getField(this, "selectedTrackIndex")] / FRAME * 100_000L;
        }
    }

    /** A codec whose input buffers are all taken for a moment right after each queued buffer. */
    @Implements(MediaCodec.class)
    public static class BusyAfterQueueCodec extends ShadowMediaCodec {
        boolean queued;

        @Implementation
        protected void native_queueInputBuffer(int index, int offset, int size, long timeUs, int flags) {
            super.native_queueInputBuffer(index, offset, size, timeUs, flags);
            queued = true;
        }

        @Implementation
        protected int native_dequeueInputBuffer(long timeoutUs) {
            if (!queued) return super.native_dequeueInputBuffer(timeoutUs);
            queued = false;
            return MediaCodec.INFO_TRY_AGAIN_LATER;
        }
    }

    /** Dart's side: the pending reply of the job and the progress event sink. */
    record Sink(List<Object> got) implements channel.MethodCallResult, plugin.EventSink {
        public void success(Object o) { got.add(o instanceof Map<?, ?> m ? m.get("progress") : o); }
        public void error(String code, String message, Object details) { got.add(code + ": " + message); }
        public void notImplemented() {}
        public void endOfStream() {}
    }

    @Before
    public void setUp() {
        // Decoders hand out one raw 16x16 I420 frame per sample; the H.264 encoder inverts every byte.
        for (String mime : List.of(AVC, HEVC)) ShadowMediaCodec.addDecoder(mime, new CodecConfig(FRAME, FRAME, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder(AVC, new CodecConfig(512, 512, (in, out) -> { while (in.hasRemaining()) out.put((byte) ~in.get()); }));
        host.eventSink = new Sink(progress);
    }

    static byte[] frames(int... values) {
        byte[] data = new byte[values.length * FRAME];
        for (int i = 0; i < data.length; i++) data[i] = (byte) values[i / FRAME];
        return data;
    }

    /** A clip file of 100 ms frames, frame i filled with values[i], known to the device as a video track. */
    String video(String name, String mime, int... values) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), frames(values));
        MediaFormat format = MediaFormat.createVideoFormat(mime, 16, 16);
        format.setLong(MediaFormat.KEY_DURATION, values.length * 100_000L);
        if (mime.equals(HEVC)) format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, frames(values));
        return file.getPath();
    }

    static Clip clip(String path, boolean reversed, Transition transition) {
        return new Clip(path, null, null, null, null, reversed, transition, null, null);
    }

    static Clip clip(String path) { return clip(path, false, null); }

    static Transition fade(long us) { return new Transition("fade", us, "linear", "left"); }

    static ExportRequest request(Double blur, String outputPath, Clip... clips) {
        return new ExportRequest(List.of(clips), List.of(), blur, List.of(), outputPath, List.of(), "mp4", null, false, false,
                null, null, null, false, null, null);
    }

    P2.l_2 render(Clip... clips) { return render(request(null, null, clips)); }

    P2.l_2 render(ExportRequest request) {
        reply.clear();
        host.pending.put("job", new Sink(reply));
        return pipeline.renderEdits(request, new VideoStepCallback(host, "job", 9), new VideoStepCallback(host, "job", 10),
                new VideoStepCallback(host, "job", 11));
    }

    Object result(Clip... clips) throws Exception { return result(request(null, null, clips)); }

    Object result(ExportRequest request) throws Exception {
        render(request);
        until(() -> !reply.isEmpty());
        assertEquals(1, reply.size());
        return reply.get(0);
    }

    /** Plays the main thread until cond holds, 10 s at most. */
    static void until(BooleanSupplier cond) throws Exception {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** Every temp file of a render goes to the cache. */
    List<String> cache() {
        return Arrays.stream(app.getCacheDir().listFiles()).map(File::getName).toList();
    }

    List<?> reverse(List<Clip> clips, boolean cancelled) {
        return pipeline.prerenderReversed(clips, false, new AtomicBoolean(cancelled), new CollectingCallback(0, made),
                new ProgressRelay(10, progress::add));
    }

    List<?> transitions(List<Clip> clips, boolean cancelled) {
        return pipeline.applyTransitions(clips, false, new AtomicBoolean(cancelled), new CollectingCallback(1, made),
                new ProgressRelay(11, progress::add));
    }

    @Test
    public void renderWithoutPhasesExportsTheClipsStraightAway() throws Exception {
        String a = video("a.mp4", AVC, 1, 2);
        assertArrayEquals(frames(1, 2), (byte[]) result(clip(a)));
        assertEquals(1.0, progress.get(progress.size() - 1));
        assertEquals(List.of(), cache());
        // With an output path given, the video stays there and the reply is null.
        File out = new File(app.getFilesDir(), "out.mp4");
        assertNull(result(request(null, out.getPath(), clip(a))));
        assertArrayEquals(frames(1, 2), Files.readAllBytes(out.toPath()));
        // A composition's sequences are exported after the main clips.
        ClipComposition extra = new ClipComposition(List.of(new ClipSequence(List.of(clip(video("b.mp4", AVC, 3))))));
        assertArrayEquals(frames(1, 2, 3), (byte[]) result(new ExportRequest(List.of(clip(a)), List.of(), null, List.of(),
                null, List.of(), "mp4", null, false, false, null, null, null, false, extra, null)));
    }

    @Test
    public void severalClipsWithTenBitHevcArePreTranscoded() throws Exception {
        String h = video("h.mp4", HEVC, 1, 2), a = video("a.mp4", AVC, 20);
        assertArrayEquals(frames(~1, ~2, 20), (byte[]) result(clip(h), clip(a)));
        assertEquals(List.of(), cache());
        // A single clip is not transcoded, unless blur (like layers or colour filters) asks for it.
        assertArrayEquals(frames(1, 2), (byte[]) result(clip(h)));
        assertArrayEquals(frames(~1, ~2), (byte[]) result(request(2.0, null, clip(h))));
        assertEquals(List.of(), cache());
    }

    @Test
    public void reversedClipsAndTransitionsArePreRenderedInOrder() throws Exception {
        String a = video("a.mp4", AVC, 10, 11, 12), b = video("b.mp4", AVC, 1, 2, 3, 4, 5), c = video("c.mp4", AVC, 6, 7);
        byte[] out = (byte[]) result(clip(a, true, null), clip(b, false, fade(100_000)), clip(c));
        // a backwards through the encoder, then b, the segment and c: the Transformer stand-in joins whole files, and the
        // segment is empty here (its frames go into the input images a device encoder gives; Robolectric's gives none).
        assertArrayEquals(frames(~12, ~11, ~10, 1, 2, 3, 4, 5, 6, 7), out);
        // Progress: reverse phase 0..0.4, transitions 0.4..0.8, final export the rest.
        assertTrue(progress.indexOf(0.4) >= 0 && progress.indexOf(0.4) < progress.indexOf(0.8));
        assertEquals(1.0, (double) progress.get(progress.size() - 1), 1e-9);
        assertEquals(List.of(), cache());
    }

    @Test
    public void reverseStepBranches() throws Exception {
        String a = video("a.mp4", AVC, 1, 2, 3), none = new File(app.getFilesDir(), "none.mp4").getPath();
        List<Clip> forward = List.of(clip(a));
        assertSame(forward, reverse(forward, false));
        // The missing end is probed; the reversed file starts at 0 and is no longer marked reversed.
        Clip done = (Clip) reverse(List.of(clip(a, true, null)), false).get(0);
        assertEquals(List.of(made.get(0), 0L, 300_000L, false), List.of(done.path, done.startUs, done.endUs, done.reversed));
        // A clip that cannot be reversed plays forward; after a cancel the rest stay as they were.
        Clip failed = (Clip) reverse(List.of(clip(none, true, null)), false).get(0);
        assertEquals(List.of(none, false), List.of(failed.path, failed.reversed));
        Clip left = clip(a, true, null);
        assertSame(left, reverse(List.of(left), true).get(0));
        assertEquals(1, made.size());
    }

    @Test
    public void transitionsBlendActiveBoundariesOnly() throws Exception {
        String a = video("a.mp4", AVC, 1, 2, 3, 4, 5), b = video("b.mp4", AVC, 6, 7, 8, 9, 10);
        List<?> out = transitions(List.of(clip(a, false, fade(200_000)), clip(b)), false);
        // The outgoing clip ends where the overlap starts, then a 200 ms segment, then the incoming clip after the overlap.
        Clip first = (Clip) out.get(0), segment = (Clip) out.get(1), next = (Clip) out.get(2);
        assertEquals(List.of(a, 300_000L), List.of(first.path, first.endUs));
        assertNull(first.transition);
        assertEquals(List.of(made.get(0), 0L, 200_000L), List.of(segment.path, segment.startUs, segment.endUs));
        assertEquals(List.of(b, 200_000L), List.of(next.path, next.startUs));
        assertTrue(new File(made.get(0)).getName().startsWith("transition_"));
        new File(made.remove(0)).delete();
        // One clip, or a transition on the last clip only: the list comes back as it was.
        List<Clip> one = List.of(clip(a, false, fade(200_000))), last = List.of(clip(a), clip(b, false, fade(200_000)));
        assertSame(one, transitions(one, false));
        assertSame(last, transitions(last, false));
        // Hard cuts: too little content, a neighbour that does not decode, a reversed neighbour, a cancelled render.
        Clip broken = new Clip(new File(app.getFilesDir(), "none.mp4").getPath(), 0L, 500_000L, null, null, false, null, null, null);
        for (List<Clip> cut : List.of(List.of(clip(a, false, fade(600_000)), clip(b)),
                List.of(clip(a, false, fade(200_000)), broken), List.of(clip(a, false, fade(200_000)), clip(b, true, null)))) {
            for (boolean cancelled : new boolean[] {false, true}) {
                out = transitions(cut, cancelled);
                assertEquals(List.of(a, cut.get(1)), List.of(((Clip) out.get(0)).path, out.get(1)));
                assertNull(((Clip) out.get(0)).transition);
            }
        }
        assertEquals(List.of(), made);
        assertEquals(List.of(), cache());
    }

    @Test
    @Config(shadows = BusyAfterQueueCodec.class)
    public void transitionEndsWhenNoInputBufferIsFreeRightAfterTheLastFrame() throws Exception {
        String a = video("a.mp4", AVC, 1, 2, 3, 4, 5), b = video("b.mp4", AVC, 6, 7, 8, 9, 10);
        Future<List<?>> out = Executors.newSingleThreadExecutor().submit(() -> transitions(List.of(clip(a, false, fade(200_000)), clip(b)), false));
        Clip segment = (Clip) out.get(10, SECONDS).get(1);
        assertEquals(made.get(0), segment.path);
    }

    @Test
    public void failuresReachTheErrorReply() throws Exception {
        // A step that throws on the render thread: a 10-bit clip without frames cannot be transcoded.
        String empty = video("e.mp4", HEVC), a = video("a.mp4", AVC, 1);
        assertEquals("RenderVideo: No video frames to transcode in " + empty, result(clip(empty), clip(a)));
        // The transformer failing on a missing input.
        assertEquals("RenderVideo: Asset loader error", result(clip(new File(app.getFilesDir(), "gone").getPath())));
        assertEquals(List.of(), cache());
        // Encoder errors 4001 and 4003 are rewrapped with their name; other codes pass as they are.
        List<Object> errors = new ArrayList<>();
        ExportListener listener = new ExportListener(new AtomicBoolean(), null, request(null, null), null, new File("x"), errors::add, null, pipeline);
        for (int code : new int[] {4001, 4003, 2005}) listener.a(null, null, new e2.V_2("boom", null, code, 0));
        assertTrue(((ExportException) errors.get(0)).getMessage().endsWith("error: ERROR_CODE_ENCODER_INIT_FAILED - boom"));
        assertTrue(((ExportException) errors.get(1)).getMessage().endsWith("ERROR_CODE_ENCODING_FORMAT_UNSUPPORTED - boom"));
        assertEquals(2005, ((e2.V_2) errors.get(2)).X);
    }

    @Test
    public void cancelDuringAPhaseLeavesNoTempFile() throws Exception {
        String h = video("h.mp4", HEVC, 1), a = video("a.mp4", AVC, 10, 11);
        CountDownLatch reversing = new CountDownLatch(1), go = new CountDownLatch(1);
        ShadowMediaCodec.addDecoder(AVC, new CodecConfig(FRAME, FRAME, (in, out) -> {
            reversing.countDown();
            Uninterruptibles.awaitUninterruptibly(go);
            out.put(in);
        }));
        P2.l_2 handle = render(clip(h), clip(a, true, null));
        assertTrue(reversing.await(10, SECONDS));
        assertTrue(cache().toString().contains("transcoded_"));
        handle.invoke();
        assertTrue(((TaskAction) handle.X).cancelled.get());
        assertFalse(cache().toString().contains("transcoded_"));
        // The reverse step ends after the cancel: its file goes once the step returned, and nothing else runs.
        go.countDown();
        until(() -> progress.contains(0.4) && cache().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(), cache());
        assertEquals(List.of(), reply);
    }

    @Test
    public void cancelDuringTheExportStopsTheTransformerAndRemovesTheOutput() throws Exception {
        String a = video("a.mp4", AVC, 1, 2);
        P2.l_2 handle = render(clip(a));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && main.isIdle(); i++) Thread.sleep(5);
        main.runOneTask();
        // The main thread started the export; the transformer writes the whole output, its completion not yet delivered.
        File[] out = {};
        for (int i = 0; i < 1000 && ((out = app.getCacheDir().listFiles()).length == 0 || out[0].length() < 2 * FRAME); i++) Thread.sleep(5);
        assertTrue(out[0].getName().startsWith("video_output_"));
        handle.invoke();
        main.idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(), cache());
        assertEquals(List.of(), reply);
    }

    @Test
    public void clipsListenerDeletesPreRenderedAudioAfterTheExport() throws Exception {
        File a = new File(app.getCacheDir(), "a.m4a"), b = new File(app.getCacheDir(), "b.m4a");
        a.createNewFile();
        b.createNewFile();
        new ClipsListener(pipeline, List.of(a, new File(app.getCacheDir(), "gone.m4a"))).b(null, null);
        new ClipsListener(pipeline, List.of(b)).a(null, null, null);
        assertEquals(List.of(), cache());
        assertEquals(2, ShadowLog.getLogsForTag("ProVideoEditor-Renderer").size());
    }
}
