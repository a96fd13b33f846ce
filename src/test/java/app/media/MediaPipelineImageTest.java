package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Build;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Images (J2, K7), codec adapter choice (K4), background loader (K5), transport graph (K6). */
@RunWith(RobolectricTestRunner.class)
public class MediaPipelineImageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private byte[] jpeg(int width, int height, String orientation) throws Exception {
        File f = new File(app.getFilesDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.saveAttributes();
        return Files.readAllBytes(f.toPath());
    }

    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    private static String size(T6.g_2 pair) {
        return pair.X + "x" + pair.Y;
    }

    @Test
    public void decodeAndSizeFollowTheExifOrientation() throws Exception {
        byte[] turned = jpeg(400, 300, "6");
        assertEquals("75x100", size(MediaPipeline.decodeSampledBitmap(turned, 100, 75)));
        assertEquals("300x400", size(MediaPipeline.readImageSize(turned)));
        byte[] mirrored = jpeg(40, 30, "2");
        assertEquals("40x30", size(MediaPipeline.decodeSampledBitmap(mirrored, 0, 0)));
        assertEquals("40x30", size(MediaPipeline.readImageSize(mirrored)));
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device
        assertNull(MediaPipeline.decodeSampledBitmap(new byte[3], 10, 10));
        assertEquals("2x2", size(MediaPipeline.readImageSize(new byte[3])));
    }

    private static M0.s_2 format(String mime) {
        M0.r_2 builder = new M0.r_2();
        builder.n = mime;
        return new M0.s_2(builder);
    }

    @Test
    public void imageSupportLevels() {
        StringBuilder codes = new StringBuilder();
        for (String mime : new String[] {null, "video/avc", "image/avif", "image/heic", "image/png", "image/gif"}) {
            codes.append(MediaPipeline.imageCodecSupport(format(mime)));
        }
        assertEquals("004441", codes.toString());
    }

    @Test
    public void asynchronousAdapterFromApi31OrOnAnAmazonTvFrom28() throws Exception {
        B.a_2 configuration = new B.a_2();
        configuration.c = format("video/avc");
        StringBuilder chosen = new StringBuilder();
        int sdk = Build.VERSION.SDK_INT;
        try {
            for (int level : new int[] {sdk, 30, -30, -27}) { // negative: an Amazon TV
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Math.abs(level));
                shadowOf(app.getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", level < 0);
                ShadowLog.clear();
                assertNotNull(new MediaPipeline(app, 0).c(configuration).a());
                chosen.append(ShadowLog.getLogsForTag("DMCodecAdapterFactory").isEmpty() ? "sync " : "async ");
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("async sync async sync ", chosen.toString());
    }

    @Test
    public void emojiLoaderReportsOnItsOwnThreadAndTransportGraphNeedsAContext() throws Exception {
        CompletableFuture<String> failure = new CompletableFuture<>();
        new MediaPipeline(app, 0).initialize(new S4.z_2() {
            public void onFailed(Throwable t) { failure.complete(Thread.currentThread().getName() + ": " + t.getMessage()); }
        });
        assertEquals("EmojiCompatInitializer: EmojiCompat font provider not available on this device.", failure.get(5, TimeUnit.SECONDS));
        assertSame(app, new MediaPipeline(app, 0).createDependencies().Y.Y);
        assertThrows(IllegalStateException.class, () -> new MediaPipeline().createDependencies());
    }
}
