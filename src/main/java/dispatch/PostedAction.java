package dispatch;

import app.media3.PluginHost;

import channel.MethodCallResult;

import java.util.Map;

/** Posted replies: kind 15 answers the job under path with no value, kind 17 sends a map to a result. */
public final class PostedAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PostedAction(int kind, MethodCallResult result, Map map) {
        this.kind = kind;
        this.first = result;
        this.second = map;
    }

    public PostedAction(int kind, PluginHost host, String path) {
        this.kind = kind;
        this.first = host;
        this.second = path;
    }

    @Override
    public void run() {
        if (this.kind == 15) {
            ((PluginHost) this.first).reply((String) this.second, null);
        } else {
            ((MethodCallResult) this.first).success(this.second);
        }
    }
}
