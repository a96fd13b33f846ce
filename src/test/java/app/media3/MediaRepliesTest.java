package app.media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import channel.MethodCallResult;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replies of media jobs (J5-J8): results by path on the plugin host, progress and errors to its event sink. */
@RunWith(RobolectricTestRunner.class)
public class MediaRepliesTest {
    private final PluginHost host = new PluginHost();
    private final List<String> out = new ArrayList<>();

    @Before
    public void setUp() {
        host.eventSink = new plugin.EventSink() {
            public void success(Object event) { out.add("event " + new java.util.TreeMap((Map) event)); }
            public void error(String code, String message, Object details) {}
            public void endOfStream() {}
        };
    }

    private MethodCallResult result(String tag) {
        return new MethodCallResult() {
            public void success(Object r) { out.add(tag + "=" + (r instanceof byte[] ? Arrays.toString((byte[]) r) : r)); }
            public void error(String code, String message, Object details) { out.add(tag + " " + code + ": " + message); }
            public void notImplemented() {}
        };
    }

    private List<String> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    @Test
    public void videoStepCallbackEveryKind() {
        for (int kind : new int[] {1, 5, 8, 9, 12}) {
            new VideoStepCallback(host, "p" + kind, kind).b(0.5); // progress goes out at once, on the caller's thread
        }
        assertEquals(5, out.size());
        assertEquals("event {id=p12, progress=0.5}", out.get(4));
        out.clear();
        Object[] values = {new IllegalStateException("no frames"), new byte[] {1}, new IOException("no track"), Map.of(),
                List.of("a.mp4", "b.mp4"), new RuntimeException("split"), new byte[] {2}, new IllegalArgumentException("clip"), null};
        int[] kinds = {0, 2, 3, 4, 6, 7, 10, 11, 13};
        for (int i = 0; i < kinds.length; i++) {
            host.pending.put("p" + kinds[i], result("p" + kinds[i]));
            new VideoStepCallback(host, "p" + kinds[i], kinds[i]).b(values[i]);
        }
        new VideoStepCallback(host, "p2", 2).b(new byte[] {9}); // answered once only
        assertEquals(0, out.size());
        assertEquals(List.of("p0 StopMotion: no frames", "p2=[1]", "p3 ExtractAudio: no track", "p4=null", "p6=[a.mp4, b.mp4]",
                "p7 SplitVideo: split", "p10=[2]", "p11 RenderVideo: clip", "p13=null"), idle());
        assertThrows(NullPointerException.class, () -> new VideoStepCallback(host, "p", 11).b(null));
    }

    @Test
    public void resultForwarderEveryKind() {
        MethodCallResult r = result("r");
        new ResultForwarder(host, r, 0).b(Map.of("duration", 1.0));
        new ResultForwarder(host, r, 1).b(true);
        new ResultForwarder(host, r, 2).b(new IOException("disk"));
        new ResultForwarder(host, r, 3).b(new IllegalArgumentException("arg"));
        new ResultForwarder(host, r, 4).b(new RuntimeException("other"));
        assertThrows(NullPointerException.class, () -> new ResultForwarder(host, r, 0).b(null));
        assertEquals(List.of("r={duration=1.0}", "r=true", "r IOException: disk", "r IllegalArgumentException: arg",
                "r RuntimeException: other"), idle());
    }

    @Test
    public void waveformThumbnailAndGuardedProgressReplies() {
        jobs.JobSpec job = new jobs.JobSpec();
        host.jobs.put("w1", job);
        new ContactSyncTask(host, "w1", job, 0).b(new errors.NoAudioException("silent"));
        new ContactSyncTask(host, "w2", new jobs.JobSpec(), 0).b(new IOException(""));
        job.canceled = true;
        new ContactSyncTask(host, "w3", job, 0).b(new errors.NoAudioException("silent"));
        new ContactSyncTask(host, new thumbnails.ThumbnailRequest("t1"), result("t1"), 1).b(List.of("t.jpg"));
        AtomicBoolean stopped = new AtomicBoolean();
        ContactSyncTask progress = new ContactSyncTask(stopped, new Handler(Looper.getMainLooper()), new VideoStepCallback(host, "v", 1), 2);
        progress.b(0.25);
        stopped.set(true);
        progress.b(0.75);
        assertEquals(List.of("event {error=silent, errorCode=NO_AUDIO, id=w1}", "event {error=, errorCode=WAVEFORM_ERROR, id=w2}",
                "event {error=silent, errorCode=CANCELED, id=w3}", "event {id=t1, progress=1.0}", "t1=[t.jpg]",
                "event {id=v, progress=0.25}"), idle());
        assertFalse(host.jobs.containsKey("w1"));
        host.eventSink = null; // no sink: the error event is dropped
        new ContactSyncTask(host, "w4", job, 0).b(new IOException("x"));
        idle();
        assertThrows(NullPointerException.class, () -> new ContactSyncTask(host, new thumbnails.ThumbnailRequest("t2"), result("t2"), 1).b(null));
    }
}
