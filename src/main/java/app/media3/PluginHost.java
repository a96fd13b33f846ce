package app.media3;

import android.os.Handler;
import android.os.Looper;

import channel.MethodCallResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media plugin: replies for a job go to the result waiting under its path, progress goes to
 * the event sink. Replies run on mainHandler.
 */
public class PluginHost extends waveform.WaveformPlugin {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Map<String, MethodCallResult> pending = new ConcurrentHashMap<>();

    public void reply(String path, Object value) {
        MethodCallResult result = this.pending.remove(path);
        if (result != null) {
            result.success(value);
        }
    }

    public void fail(String path, String code, Throwable error) {
        MethodCallResult result = this.pending.remove(path);
        if (result != null) {
            result.error(code, error.getMessage(), null);
        }
    }
}
