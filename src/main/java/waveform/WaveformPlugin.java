package waveform;

import plugin.EventSink;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Waveform side of the media plugin: the running jobs by id and the event sink that progress and
 * error events go to.
 */
public class WaveformPlugin {
    public final Map<String, task.WaveformTask> jobs = new ConcurrentHashMap<>();
    public EventSink eventSink;

    public void reportProgress(String id, double progress) {
        EventSink sink = this.eventSink;
        if (sink == null) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("id", id);
        event.put("progress", progress);
        sink.success(event);
    }
}
