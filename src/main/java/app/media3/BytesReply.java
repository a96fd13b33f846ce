package app.media3;

/** Answers the job under path with its output bytes (null when the output went to a given path). */
public final class BytesReply implements Runnable {
    public final PluginHost host;
    public final String path;
    public final byte[] bytes;
    public final int mode;

    public BytesReply(PluginHost host, String path, byte[] bytes, int mode) {
        this.host = host;
        this.path = path;
        this.bytes = bytes;
        this.mode = mode;
    }

    @Override
    public void run() {
        this.host.reply(this.path, this.bytes);
    }
}
