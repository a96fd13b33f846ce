package app.media3;

/** Fails the job under path; the mode names the job (0 render, 1 stop-motion, 2 split, 3 audio). */
public final class FailureReply implements Runnable {
    private static final String[] CODES = {"RenderVideo", "StopMotion", "SplitVideo", "ExtractAudio"};
    public final PluginHost host;
    public final String path;
    public final Throwable error;
    public final int mode;

    public FailureReply(PluginHost host, String path, Throwable error, int mode) {
        this.host = host;
        this.path = path;
        this.error = error;
        this.mode = mode;
    }

    @Override
    public void run() {
        this.host.fail(this.path, CODES[this.mode], this.error);
    }
}
