package app.media;

import app.media3.PluginHost;
import app.media3.VideoStepCallback;
import app.video.render.TempFileCleanup;

import android.content.Context;
import android.graphics.Typeface;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Kind 0 runs the emoji metadata load on the loader thread, kind 12 answers a split job with
 * its output paths, kind 20 reports a failed render step after removing its temp files.
 */
public final class RecognitionCallback implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public RecognitionCallback(MediaPipeline pipeline, S4.z_2 callback, ThreadPoolExecutor executor, int kind) {
        this(kind, pipeline, callback, executor);
    }

    public RecognitionCallback(PluginHost host, String path, List outputPaths, int kind) {
        this(kind, host, path, outputPaths);
    }

    public RecognitionCallback(TempFileCleanup onDone, VideoStepCallback onFailure, Exception error, int kind) {
        this(kind, onDone, onFailure, error);
    }

    private RecognitionCallback(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Fetches the emoji font from the device's provider and hands on its metadata; the
                // single-thread executor ends either way.
                S4.z_2 callback = (S4.z_2) second;
                try {
                    Context context = ((MediaPipeline) first).context;
                    p0.c_2 request = DefaultEmojiCompatConfig.queryForDefaultFontRequest(context);
                    if (request == null) {
                        callback.onFailed(new RuntimeException("EmojiCompat font provider not available on this device."));
                        break;
                    }
                    Z1.f_2 result = p0.b_2.a(context, List.of(request));
                    if (result.a != 0) {
                        throw new RuntimeException("fetchFonts failed (" + result.a + ")");
                    }
                    p0.g_2[] fonts = (p0.g_2[]) result.b.get(0);
                    if (fonts.length == 0 || fonts[0].f != 0) {
                        throw new RuntimeException("fetchFonts result is not OK.");
                    }
                    Typeface typeface = l0.d_2.a.b(context, fonts, 0);
                    if (typeface == null) {
                        throw new RuntimeException("Unable to open file.");
                    }
                    byte[] bytes;
                    try (InputStream in = context.getContentResolver().openInputStream(fonts[0].info.getUri())) {
                        bytes = in.readAllBytes();
                    }
                    callback.onLoaded(new MetadataRepo(typeface, bytes));
                } catch (Throwable t) {
                    callback.onFailed(t);
                } finally {
                    ((ThreadPoolExecutor) third).shutdown();
                }
                break;
            case 12:
                ((PluginHost) first).reply((String) second, third);
                break;
            default:
                ((TempFileCleanup) first).invoke(null);
                ((VideoStepCallback) second).invoke(third);
        }
    }
}
