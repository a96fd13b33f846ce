package app.media;

import app.media3.PluginHost;
import app.media3.VideoStepCallback;
import app.video.render.TempFileCleanup;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Kind 0 ends the emoji metadata load on the loader thread, kind 12 answers a split job with
 * its output paths, kind 20 reports a failed render step after removing its temp files.
 */
public final class RecognitionCallback implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;
    public final Object c;

    public RecognitionCallback(MediaPipeline pipeline, S4.z_2 callback, ThreadPoolExecutor executor, int kind) {
        this(kind, pipeline, callback, executor);
    }

    public RecognitionCallback(PluginHost host, String path, List outputPaths, int kind) {
        this(kind, host, path, outputPaths);
    }

    public RecognitionCallback(TempFileCleanup onDone, VideoStepCallback onFailure, Exception error, int kind) {
        this(kind, onDone, onFailure, error);
    }

    private RecognitionCallback(int kind, Object a, Object b, Object c) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // No emoji metadata source ships with this app, so the load reports failure; the
                // single-thread executor ends either way.
                try {
                    ((S4.z_2) b).onFailed(new RuntimeException("EmojiCompat font provider not available on this device."));
                } finally {
                    ((ThreadPoolExecutor) c).shutdown();
                }
                break;
            case 12:
                ((PluginHost) a).reply((String) b, c);
                break;
            default:
                ((TempFileCleanup) a).b(null);
                ((VideoStepCallback) b).b(c);
        }
    }
}
