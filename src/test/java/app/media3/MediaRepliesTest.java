/*
 * Checks how replies from media jobs reach the plugin host. Results are looked up by path in
 * host.pending and delivered through the main looper, while progress and error events go to
 * host.eventSink. The sink and every result write to one list, so a single assertion after idle()
 * pins the order of everything delivered.
 */
package app.media3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import channel.MethodCallResult;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Media job replies (J5-J8): results by path on the plugin host, progress and errors to its event sink. */
@RunWith(RobolectricTestRunner.class)
public class MediaRepliesTest {
    private final PluginHost host = new PluginHost();
    private final List<String> out = new ArrayList<>();

    {
        host.eventSink = new plugin.EventSink() {
            // Events are printed through a TreeMap so their keys appear in sorted order.
            public void success(Object event) { out.add("event " + new TreeMap((Map) event)); }
            public void error(String code, String message, Object details) {}
            public void endOfStream() {}
        };
    }

    private MethodCallResult result(String tag) {
        return new MethodCallResult() {
            // Byte arrays are printed by content, because their own toString shows no values.
            public void success(Object r) { out.add(tag + "=" + (r instanceof byte[] ? Arrays.toString((byte[]) r) : r)); }
            public void error(String code, String message, Object details) { out.add(tag + " " + code + ": " + message); }
            public void notImplemented() {}
        };
    }

    private List<String> idle() {
        // Replies posted to the main looper are delivered only here, which is why the progress
        // events come first in the list.
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    /** Kinds 0-3 and 6-11 are answered in the stop-motion, audio, split and render tests. */
    @Test
    public void videoStepKindsOutsideTheMediaJobs() {
        new VideoStepCallback(host, "p5", 5).invoke(0.5);
        new VideoStepCallback(host, "p12", 12).invoke(1.0);
        assertEquals(2, out.size()); // progress goes out at once, on the caller's thread
        host.pending.put("p4", result("p4"));
        host.pending.put("p13", result("p13"));
        // Kind 4 answers null whatever map it gets, and kind 13 passes its bytes through. Both
        // take the path out of pending.
        new VideoStepCallback(host, "p4", 4).invoke(Map.of());
        new VideoStepCallback(host, "p13", 13).invoke(new byte[] {2});
        new VideoStepCallback(host, "p13", 13).invoke(new byte[] {9}); // a path is answered once
        assertEquals(List.of("event {id=p5, progress=0.5}", "event {id=p12, progress=1.0}", "p4=null", "p13=[2]"), idle());
        assertThrows(NullPointerException.class, () -> new VideoStepCallback(host, "p", 4).invoke(null));
    }

    @Test
    public void resultForwarderEveryKind() {
        MethodCallResult r = result("r");
        Object[] values = {Map.of("duration", 1.0), true, new IOException("disk"), new IllegalArgumentException("arg"), new RuntimeException("x")};
        // Kinds 0 and 1 pass the value on as a success. Kinds 2 to 4 report the exception as an
        // error whose code is its simple class name and whose message is the exception's message.
        for (int kind = 0; kind < values.length; kind++) new ResultForwarder(host, r, kind).invoke(values[kind]);
        assertThrows(NullPointerException.class, () -> new ResultForwarder(host, r, 0).invoke(null));
        assertEquals(List.of("r={duration=1.0}", "r=true", "r IOException: disk", "r IllegalArgumentException: arg",
                "r RuntimeException: x"), idle());
    }

    @Test
    public void waveformThumbnailAndGuardedProgressReplies() {
        task.WaveformTask job = new task.WaveformTask(), stopped = new task.WaveformTask();
        stopped.canceled = true;
        host.jobs.put("w1", job);
        // Kind 0 turns a waveform failure into an error event: NoAudioException gives NO_AUDIO and
        // other exceptions WAVEFORM_ERROR. A canceled job gives CANCELED whatever the exception,
        // and the job is taken out of host.jobs.
        new ContactSyncTask(host, "w1", job, 0).invoke(new errors.NoAudioException("silent"));
        new ContactSyncTask(host, "w2", job, 0).invoke(new IOException(""));
        new ContactSyncTask(host, "w3", stopped, 0).invoke(new errors.NoAudioException("silent"));
        // Kind 1 sends a final progress of 1.0 for the request's id and then the result list.
        new ContactSyncTask(host, new thumbnails.ThumbnailRequest("t1"), result("t1"), 1).invoke(List.of("t.jpg"));
        AtomicBoolean done = new AtomicBoolean();
        ContactSyncTask progress = new ContactSyncTask(done, new Handler(Looper.getMainLooper()), new VideoStepCallback(host, "v", 1), 2);
        progress.invoke(0.25);
        // Kind 2 posts progress through the handler only while the flag is unset, so 0.75 is never
        // sent.
        done.set(true);
        progress.invoke(0.75);
        assertEquals(List.of("event {error=silent, errorCode=NO_AUDIO, id=w1}", "event {error=, errorCode=WAVEFORM_ERROR, id=w2}",
                "event {error=silent, errorCode=CANCELED, id=w3}", "event {id=t1, progress=1.0}", "t1=[t.jpg]",
                "event {id=v, progress=0.25}"), idle());
        assertFalse(host.jobs.containsKey("w1"));
        host.eventSink = null; // no sink: the error event is dropped
        new ContactSyncTask(host, "w4", job, 0).invoke(new IOException("x"));
        // Passes as long as delivery with no sink throws nothing.
        idle();
    }
}
