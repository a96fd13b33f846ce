/*
 * Runs MediaPipeline's audio export, audio split and transcode entry points against files whose
 * tracks Robolectric's extractor shadow describes, and records what Dart would receive. Before a
 * job starts, a Reply is put in the host's pending map under the job name, and progress events go
 * to the shared events sink. The helpers then pump the main looper until an answer arrives. For
 * cancel and timeout checks, the test takes a snapshot of live threads before a call and joins the
 * new ones, so its assertions run after the background work has stopped.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import app.audio.extract.ExtractCancelHandle;
import app.audio.model.ExtractRequest;
import app.audio.model.ExtractHandle;
import app.media3.PluginHost;
import app.media3.VideoStepCallback;
import channel.MethodCallResult;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/** Jobs G1-G7: audio export and video split through MediaPipeline, replies through a PluginHost. */
@RunWith(RobolectricTestRunner.class)
public class MediaPipelineAudioTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh pipeline and
     * host; the host's event sink is set in setUp.
     */
    private final MediaPipeline pipeline = new MediaPipeline(context, 0);
    private final PluginHost host = new PluginHost();
    private final Reply events = new Reply();
    /**
     * The content of the audio track: 3000 bytes, all set to 7 in setUp, which the unchanged and
     * WAV exports are expected to return as they are.
     */
    private final byte[] samples = new byte[3000];
    private File input;
    /**
     * The container file's own bytes; jobs that go through the transformer are expected to return
     * exactly these.
     */
    private byte[] inputBytes;

    /** What the Dart side receives: the replies of one call, or the progress events. */
    static class Reply implements MethodCallResult, plugin.EventSink {
        /**
         * A synchronized list, so appends from any thread are visible to the polling test thread.
         */
        final List<Object> got = Collections.synchronizedList(new ArrayList<>());
        /**
         * Map payloads are reduced to their "progress" entry, so progress events appear as plain
         * doubles such as 1.0; other values are kept as they are.
         */
        public void success(Object o) { got.add(o instanceof Map ? ((Map<?, ?>) o).get("progress") : o); }
        /**
         * Errors become "code: message" strings, the form the assertions compare against, e.g.
         * "ExtractAudio: No audio track found in video file".
         */
        public void error(String code, String message, Object details) { got.add(code + ": " + message); }
        public void notImplemented() {}
        public void endOfStream() {}
    }

    @Before
    public void setUp() throws Exception {
        // Every test routes progress events into the shared events reply.
        host.eventSink = events;
        Arrays.fill(samples, (byte) 7);
        input = video("video.mp4", true);
        inputBytes = Files.readAllBytes(input.toPath());
    }

    /** A file the device's extractor reads as a video track and, if asked, an AAC track of 1000-byte samples after it. */
    private File video(String name, boolean audio) throws Exception {
        File f = new File(context.getFilesDir(), name);
        // The file holds only text. What the extractor reports comes from the tracks registered
        // for this path, so track 0 is the video and track 1, when added, is the audio.
        Files.write(f.toPath(), ("container of " + name).getBytes());
        DataSource source = DataSource.toDataSource(f.getPath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 64, 64), new byte[9]);
        MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1);
        aac.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1000); // a track of several samples
        // Without this track the file has no audio, which drives the no-audio-track error cases.
        if (audio) ShadowMediaExtractor.addTrack(source, aac, samples);
        return f;
    }

    /**
     * The test later reads the job's answer from the returned Reply.
     */
    private Reply call(String job) {
        Reply r = new Reply();
        host.pending.put(job, r);
        return r;
    }

    /**
     * Exports pass kinds 1, 2 and 3, and splits pass 8, 6 and 7.
     */
    private VideoStepCallback cb(String job, int kind) { return new VideoStepCallback(host, job, kind); }

    /**
     * When out is null the request carries no output path; its last two fields are always null
     * here.
     */
    private ExtractHandle export(String job, File in, String out, String format, float speed) {
        return pipeline.startAudioExport(new ExtractRequest(in.getPath(), out, format, speed, null, null),
                cb(job, 1), cb(job, 2), cb(job, 3));
    }

    /**
     * Polls up to 500 times, about 5 s in all, idling the main looper each round so posted
     * callbacks run. It returns as soon as anything has arrived; an empty list means nothing came
     * in time.
     */
    private List<Object> await(Reply r) throws Exception {
        for (int i = 0; i < 500 && r.got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return r.got;
    }

    /**
     * Generated temp outputs carry the audio_output_ prefix in the cache; tests expect none to
     * remain after a job ends.
     */
    private String[] generated() { return context.getCacheDir().list((d, n) -> n.startsWith("audio_output_")); }

    private static Set<Thread> threads() { return new HashSet<>(Thread.getAllStackTraces().keySet()); }

    /** Waits for the worker threads started since `before` (MediaPipeline's and the transformer's). */
    private static void join(Set<Thread> before) throws Exception {
        // Only threads that are new since the snapshot and named "Thread-…" are joined, each for
        // at most 5 s.
        for (Thread t : threads()) if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(5000);
    }

    @Test
    public void wavExportAnswersWavBytesAndDeletesTempFile() throws Exception {
        Reply r = call("wav");
        // The mixed-case "WaV" still gives WAV output, and speed 2 leaves the sample bytes
        // unchanged.
        export("wav", input, null, "WaV", 2f);
        byte[] wav = (byte[]) await(r).get(0);
        // The standard 44-byte WAV header is little-endian. Offset 24 holds the sample rate (8000
        // here), offset 40 holds the data size (the 3000 sample bytes), and the data starts at 44.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals(8000, header.getInt(24));
        assertEquals(samples.length, header.getInt(40));
        assertArrayEquals(samples, Arrays.copyOfRange(wav, 44, wav.length));
        // This path sends only a final 1.0, with no 0.0 start event.
        assertEquals(List.of(1.0), events.got);
        assertEquals(0, generated().length);
    }

    @Test
    public void unchangedExportCopiesTrackAtSpeedZeroOrOne() throws Exception {
        File out = new File(context.getFilesDir(), "given.m4a");
        Reply given = call("given");
        // Speed 0 with a given output path: the reply is a single null and the track bytes go to
        // that path.
        export("given", input, out.getPath(), "m4a", 0f);
        assertEquals(Collections.singletonList(null), await(given));
        assertArrayEquals(samples, Files.readAllBytes(out.toPath()));
        Reply temp = call("temp");
        // Speed 1 with no path: the bytes come back in the reply and the temp file does not
        // remain.
        export("temp", input, null, "ogg", 1f);
        assertArrayEquals(samples, (byte[]) await(temp).get(0));
        assertEquals(0, generated().length);
    }

    @Test
    public void speedExportRendersThroughTransformer() throws Exception {
        Reply r = call("fast");
        export("fast", input, null, "aac", 1.5f);
        // At speed 1.5 the reply equals the whole input file rather than the bare samples, and
        // progress runs from 0.0 to 1.0.
        assertArrayEquals(inputBytes, (byte[]) await(r).get(0));
        assertEquals(0.0, events.got.get(0));
        assertEquals(1.0, events.got.get(events.got.size() - 1));
        assertEquals(0, generated().length);
    }

    @Test
    public void fileWithoutAudioTrackReportsError() throws Exception {
        File silent = video("silent.mp4", false);
        for (float speed : new float[] {1f, 2f}) {
            Reply r = call("x" + speed);
            // Speed 1 exercises the WAV route and speed 2 the AAC route; both must fail with the
            // same ExtractAudio error.
            export("x" + speed, silent, null, speed == 1f ? "wav" : "aac", speed);
            assertEquals(List.of("ExtractAudio: No audio track found in video file"), await(r));
        }
    }

    @Test
    public void cancelRemovesGeneratedOutputButNeverCallersPath() throws Exception {
        File mine = new File(context.getFilesDir(), "mine.m4a");
        Files.write(mine.toPath(), "mine".getBytes());
        // The snapshot is taken before the exports, so join waits only for threads those exports
        // start.
        Set<Thread> before = threads();
        Reply wav = call("wav");
        // Cancelled right after start, so no reply or progress may ever arrive for it.
        export("wav", input, null, "wav", 1f).cancel();
        Reply fast = call("fast");
        // The caller's own file is given as the output path to show that a cancel removes
        // generated outputs only. The cast gives access to the handle's muxer reference.
        ExtractCancelHandle handle = (ExtractCancelHandle) export("fast", input, mine.getPath(), "aac", 2f);
        handle.cancel();
        join(before);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, handle.muxerRef.get());
        assertEquals(0, generated().length);
        assertEquals("mine", new String(Files.readAllBytes(mine.toPath())));
        // Neither cancelled job delivered any reply or progress event.
        assertTrue(wav.got.isEmpty() && fast.got.isEmpty() && events.got.isEmpty());
    }

    @Test
    public void extractAudioSegmentSplitsIntoTwoParts() throws Exception {
        File dir = new File(context.getCacheDir(), "parts");
        Reply r = call("split");
        // Split point 1,000,000 µs into the "parts" directory under base name clip with mp4;
        // callbacks are posted on the main looper.
        pipeline.extractAudioSegment(input.getPath(), 1_000_000L, dir.getPath(), "clip", "mp4", null, false,
                new Handler(Looper.getMainLooper()), cb("split", 8), cb("split", 6), cb("split", 7));
        List<?> paths = (List<?>) await(r).get(0);
        // Parts are named base_partN.ext in the given directory, which did not exist before the
        // call.
        assertEquals(List.of(new File(dir, "clip_part1.mp4").getPath(), new File(dir, "clip_part2.mp4").getPath()), paths);
        // In this environment each part holds the whole input file's bytes.
        for (Object p : paths) assertArrayEquals(inputBytes, Files.readAllBytes(Paths.get((String) p)));
        assertEquals(1.0, events.got.get(events.got.size() - 1));
    }

    @Test
    public void splitRejectsBadInputOnceAndStillReturnsCancelHandle() throws Exception {
        Handler main = new Handler(Looper.getMainLooper());
        String missing = new File(context.getFilesDir(), "none.mp4").getPath();
        // Two invalid inputs, each with the message the split reports: a split point of 0 and a
        // missing input file.
        Object[][] cases = {{input.getPath(), 0L, "splitUs must be greater than 0"}, {missing, 5L, "Input file not found: " + missing}};
        for (Object[] c : cases) {
            Reply r = call("bad");
            // A handle is returned even when the input is rejected.
            P2.l_2 handle = pipeline.extractAudioSegment((String) c[0], (Long) c[1], context.getCacheDir().getPath(), "p", "mp4",
                    null, false, main, cb("bad", 8), cb("bad", 6), cb("bad", 7));
            assertEquals(List.of("SplitVideo: " + c[2]), await(r));
            // The reply is registered again, so any second answer caused by invoking the handle
            // would show up as an extra entry.
            host.pending.put("bad", r);
            handle.invoke();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one answer: invoking the handle added nothing.
            assertEquals(1, r.got.size());
        }
    }

    @Test
    public void splitFailureAndTimeoutEndTheTranscode() throws Exception {
        // A directory given as the input makes the transformer's asset loader fail.
        File dir = new File(context.getFilesDir(), "dir.mp4");
        dir.mkdirs();
        Reply r = call("split");
        pipeline.extractAudioSegment(dir.getPath(), 5L, context.getCacheDir().getPath(), "d", "mp4", null, false,
                new Handler(Looper.getMainLooper()), cb("split", 8), cb("split", 6), cb("split", 7));
        assertEquals(List.of("SplitVideo: Asset loader error"), await(r));

        // A separate looper for the timeout lets the test run its delayed callbacks only after
        // moving the clock forward.
        HandlerThread timer = new HandlerThread("timer");
        timer.start();
        File out = new File(context.getCacheDir(), "slow.mp4");
        List<Object> seen = new ArrayList<>();
        AtomicBoolean stopped = new AtomicBoolean();
        Set<Thread> before = threads();
        // Start 0 with no end; the stopped flag is shared with the pipeline, and the progress
        // lambda returns null.
        pipeline.transcodeToFile(input.getPath(), 0L, null, out.getPath(), "mp4", null, false, new Handler(timer.getLooper()),
                stopped, new AtomicReference(), new AtomicReference(), p -> null, () -> seen.add("done"), e -> seen.add(e));
        join(before);
        // Once the transform threads have ended, moving the clock two minutes ahead lets the
        // timeout posted on the timer looper fire.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        shadowOf(timer.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the timeout error is reported and no "done"; the stop flag is set and the partial
        // output is gone.
        assertEquals(1, seen.size());
        assertTrue(seen.get(0) instanceof TimeoutException);
        assertTrue(stopped.get());
        assertFalse(out.exists());
        timer.quit();
    }

    @Test
    public void transcodeToFileWritesIntoNewFolder() throws Exception {
        // The output sits two folder levels below the cache, in folders that do not exist yet.
        File out = new File(context.getCacheDir(), "new/sub/out.mp4");
        List<Object> seen = Collections.synchronizedList(new ArrayList<>());
        pipeline.transcodeToFile(input.getPath(), 0L, 500L, out.getPath(), "hevc", 2_000_000, true, new Handler(Looper.getMainLooper()),
                new AtomicBoolean(), new AtomicReference(), new AtomicReference(), p -> seen.add(p), () -> seen.add("done"), e -> seen.add(e));
        // Polls for about 5 s until the done callback has been seen.
        for (int i = 0; i < 500 && !seen.contains("done"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("done", seen.get(seen.size() - 1));
        // The last progress value, 1.0, comes just before "done".
        assertEquals(1.0, seen.get(seen.size() - 2));
        assertArrayEquals(inputBytes, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void audioHelpers() throws Exception {
        // aac, M4A, mp3 and flac give 0, webm gives 1 and OGG gives 4; case does not matter.
        assertEquals(List.of(0, 0, 0, 1, 4, 0), List.of(MediaPipeline.audioFormatCode("aac"), MediaPipeline.audioFormatCode("M4A"),
                MediaPipeline.audioFormatCode("mp3"), MediaPipeline.audioFormatCode("webm"), MediaPipeline.audioFormatCode("OGG"),
                MediaPipeline.audioFormatCode("flac")));
        // Wav has no code and is rejected.
        assertThrows(IllegalArgumentException.class, () -> MediaPipeline.audioFormatCode("Wav"));
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(input.getPath());
        // Track 1 is the audio track added after the video track; a file without audio gives -1.
        assertEquals(1, MediaPipeline.findAudioTrack(extractor));
        MediaExtractor mute = new MediaExtractor();
        mute.setDataSource(video("mute.mp4", false).getPath());
        assertEquals(-1, MediaPipeline.findAudioTrack(mute));
        File generated = new File(context.getCacheDir(), "audio_output_1.aac");
        Files.write(generated.toPath(), samples);
        // A generated file is deleted when the request has no output path; the file the request
        // names as its output is kept.
        MediaPipeline.deleteUnrequestedOutput(new ExtractRequest("in", null, "aac", 1f, null, null), generated);
        MediaPipeline.deleteUnrequestedOutput(new ExtractRequest("in", input.getPath(), "aac", 1f, null, null), input);
        assertFalse(generated.exists());
        assertTrue(input.exists());
    }
}
