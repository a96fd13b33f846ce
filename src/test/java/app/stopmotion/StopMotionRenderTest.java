/*
 * Runs a stop-motion render end to end under Robolectric. Frames are decoded and written as
 * temporary files in the cache directory, then an export encodes them. The outcome comes back
 * through a pending result registered under path "p", while progress goes to the host's event
 * sink. Each test waits by polling, advancing the main looper's clock when the step it waits for
 * is posted there. Cancel is tried before export and while a frame is being decoded, and the tests
 * check that temporary files go away and that a caller's output path survives.
 */
package app.stopmotion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import app.media.MediaPipeline;
import app.media3.PluginHost;
import app.media3.VideoStepCallback;
import app.stopmotion.model.StopMotionProject;
import channel.MethodCallResult;
import com.google.common.util.concurrent.Uninterruptibles;
import app.stopmotion.model.StopMotionFrame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Stop-motion render (I1) and its cancel (I2), from MediaPipeline.startStopMotionRender to the plugin's replies. */
@RunWith(RobolectricTestRunner.class)
public class StopMotionRenderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PluginHost host = new PluginHost();
    /**
     * Progress can be appended from the frame-writing thread while the test thread reads it.
     */
    private final List<Double> progress = new CopyOnWriteArrayList<>();
    private final List<Object> replies = new ArrayList<>();
    /**
     * A real encoded 31 by 21 image, so frames decode under the strict decoding set in setUp.
     */
    private final byte[] jpeg = jpeg(31, 21);

    @Before
    public void setUp() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: bytes that are no image decode to null
        host.eventSink = new plugin.EventSink() {
            public void success(Object event) { progress.add((Double) ((Map) event).get("progress")); }
            public void error(String code, String message, Object details) {}
            public void endOfStream() {}
        };
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Clears both lists and registers a fresh pending result that collects either the success
     * value or "code: message". It then starts a render with square output of the given size (or
     * none), a fixed quality string, and callbacks of kinds 1, 2 and 0, all bound to path "p".
     */
    private P2.l_2 render(List<StopMotionFrame> frames, double fps, Integer size, String fitMode, String outputPath) {
        replies.clear();
        progress.clear();
        host.pending.put("p", new MethodCallResult() {
            public void success(Object result) { replies.add(result); }
            public void error(String code, String message, Object details) { replies.add(code + ": " + message); }
            public void notImplemented() {}
        });
        StopMotionProject project = new StopMotionProject(frames, fps, size, size, fitMode, "high", outputPath);
        return new MediaPipeline(context, true, (byte) 0).startStopMotionRender(project,
                new VideoStepCallback(host, "p", 1), new VideoStepCallback(host, "p", 2), new VideoStepCallback(host, "p", 0));
    }

    /** Waits for done, running the main looper (and its clock) between checks when idle is set. */
    private static void await(BooleanSupplier done, boolean idle, int rounds) throws InterruptedException {
        // With 500 rounds of 10 ms sleeps a test waits at least five seconds of real time. The
        // loop never fails by itself, so each caller asserts afterwards.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // idleFor also advances the paused main looper's clock by 100 ms, so delayed posts
            // run.
            if (idle) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private String[] tempFiles() {
        // Counts cache entries with the stopmotion_ prefix; every test expects none to be left.
        return context.getCacheDir().list((dir, name) -> name.startsWith("stopmotion_"));
    }

    @Test
    public void rendersFramesToBytesWithProgressAndCleansUp() throws Exception {
        // 0.4 fps rounds to 0 and counts as 1: without that the export's frame-rate check would fail.
        P2.l_2 handle = render(List.of(new StopMotionFrame(jpeg, null), new StopMotionFrame(jpeg, 40_000L), new StopMotionFrame(jpeg, null)), 0.4, null, "cover", null);
        await(() -> !replies.isEmpty(), true, 500);
        // With no output path the result is the encoded bytes.
        assertTrue(((byte[]) replies.get(0)).length > 0);
        ExportStartAction action = (ExportStartAction) handle.X;
        // The export's composition must list all three frames, including the one given its own
        // duration of 40,000.
        assertEquals(3, ((e2.D_2) ((e2.v0_2) action.resultRef.get()).composition.X.get(0)).X.size());
        // Frames take 0-0.2, the export the rest, below 1 until done; the bar never moves back.
        assertArrayEquals(new double[]{0.2 / 3, 0.4 / 3, 0.2}, new double[]{progress.get(0), progress.get(1), progress.get(2)}, 1e-9);
        // The three frames split the 0.2 frame share into steps of 0.2 / 3, about 0.067 each.
        // Checking every pair proves that no step goes back and that no value before the last
        // reaches 1.0.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
            assertTrue(progress.get(i - 1) < 1.0);
        }
        assertEquals(1.0, progress.get(progress.size() - 1), 0);
        // The generated output and the frame files are gone.
        assertEquals(0, tempFiles().length);
    }

    @Test
    public void reportsErrors() throws Exception {
        render(List.of(new StopMotionFrame(jpeg, null), new StopMotionFrame("no image".getBytes(), null)), 25, 8, "fit", null);
        await(() -> !replies.isEmpty(), true, 500);
        // The frame index in the message counts from zero, so the second frame is frame 1. The
        // file already written for the first frame must still be removed.
        assertEquals("StopMotion: Failed to decode frame 1", replies.get(0));
        assertEquals(0, tempFiles().length);
        // No frames (the size comes from the first one) and no fit mode are errors too.
        render(List.of(), 25, null, "fit", null);
        await(() -> !replies.isEmpty(), true, 500);
        assertTrue(((String) replies.get(0)).startsWith("StopMotion: "));
        render(List.of(new StopMotionFrame(jpeg, null)), 25, 8, null, null);
        await(() -> !replies.isEmpty(), true, 500);
        assertTrue(((String) replies.get(0)).startsWith("StopMotion: "));
        assertEquals(0, tempFiles().length);
    }

    @Test
    public void cancelBeforeExportBuildsNoTransformerAndRemovesFiles() throws Exception {
        P2.l_2 handle = render(List.of(new StopMotionFrame(jpeg, null), new StopMotionFrame(jpeg, null)), 25, null, "fit", null);
        ExportStartAction action = (ExportStartAction) handle.X;
        // All frames written; the export start is queued on the (paused) main looper.
        await(() -> progress.contains(0.2), false, 500);
        // A byte in the output file gives the cleanup something to delete, so the file count below
        // also shows that the output was removed.
        Files.write(action.outputFile.toPath(), new byte[]{1});
        handle.invoke();
        await(() -> false, true, 20);
        // No export result was ever set, and no reply reached the pending result.
        assertNull(action.resultRef.get());
        assertEquals(0, tempFiles().length);
        assertTrue(replies.isEmpty());
    }

    /** Decodes as the device does; the decode of the hooked frame first runs the hook. */
    @Implements(BitmapFactory.class)
    public static class HookedBitmapFactory extends ShadowBitmapFactory {
        /**
         * The test sets this to an array distinct from the jpeg field, so only the frame holding
         * this exact array triggers the hook.
         */
        static volatile byte[] hooked;
        static volatile Runnable hook;

        @Implementation
        protected static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) {
            // Bounds-only decodes pass straight through, so the hook runs on a full decode of the
            // frame and not on a size probe.
            if (data == hooked && !opts.inJustDecodeBounds) hook.run();
            return ShadowBitmapFactory.decodeByteArray(data, offset, length, opts);
        }
    }

    @Test
    @Config(shadows = HookedBitmapFactory.class)
    public void cancelWhileAFrameIsWrittenLeavesNoFrameFile() throws Exception {
        // The cancel's cleanup runs on the main thread while the second frame is decoded, before it is listed.
        P2.l_2[] handle = new P2.l_2[1];
        Thread[] preparer = new Thread[1];
        HookedBitmapFactory.hooked = jpeg(31, 21);
        HookedBitmapFactory.hook = () -> {
            while (handle[0] == null) Thread.onSpinWait();
            handle[0].invoke();
            while (tempFiles().length > 0) Uninterruptibles.sleepUninterruptibly(5, TimeUnit.MILLISECONDS);
            // Recording the thread lets the test wait until frame preparation has fully ended
            // before it checks the files.
            preparer[0] = Thread.currentThread();
        };
        handle[0] = render(List.of(new StopMotionFrame(jpeg, null), new StopMotionFrame(HookedBitmapFactory.hooked, null),
                new StopMotionFrame(jpeg, null)), 25, null, "fit", null);
        await(() -> preparer[0] != null && !preparer[0].isAlive(), true, 500);
        // The second frame, decoded after the cleanup, must not have left a file behind.
        assertEquals(0, tempFiles().length);
        assertTrue(replies.isEmpty());
    }

    @Test
    public void callerOutputPathIsNeverDeleted() throws Exception {
        File out = new File(context.getFilesDir(), "movie.mp4");
        render(List.of(new StopMotionFrame(jpeg, null)), 25, null, "stretch", out.getPath());
        await(() -> !replies.isEmpty(), true, 500);
        // With an output path the success reply carries null instead of bytes, and the file holds
        // the video.
        assertNull(replies.get(0));
        assertTrue(out.length() > 0);
        P2.l_2 handle = render(List.of(new StopMotionFrame(jpeg, null)), 25, null, "stretch", out.getPath());
        await(() -> progress.contains(0.2), false, 500);
        // Cancelling after all frames are written must remove the temporary files but leave the
        // existing caller file in place.
        handle.invoke();
        await(() -> false, true, 20);
        assertTrue(out.exists());
        assertEquals(0, tempFiles().length);
    }
}
