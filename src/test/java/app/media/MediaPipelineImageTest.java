package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Build;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Images (J2, K7), audio format codes, codec adapter choice (K4), the background loader (K5), the transport graph (K6). */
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

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void decodeAndSizeFollowTheExifOrientation() throws Exception {
        byte[] turned = jpeg(400, 300, "6");
        assertEquals("75x100", size(MediaPipeline.decodeSampledBitmap(turned, 100, 75)));
        T6.g_2 shown = MediaPipeline.readImageSize(turned);
        assertEquals(Arrays.asList(300, 400), Arrays.asList(shown.X, shown.Y));
        byte[] mirrored = jpeg(40, 30, "2");
        assertEquals("40x30", size(MediaPipeline.decodeSampledBitmap(mirrored, 0, 0)));
        assertEquals("20x15", size(MediaPipeline.decodeSampledBitmap(mirrored, 20, 15)));
        T6.g_2 plain = MediaPipeline.readImageSize(mirrored);
        assertEquals(Arrays.asList(40, 30), Arrays.asList(plain.X, plain.Y));
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertNull(MediaPipeline.decodeSampledBitmap(new byte[] {1, 2, 3}, 10, 10));
        T6.g_2 unreadable = MediaPipeline.readImageSize(new byte[] {1, 2, 3});
        assertEquals(Arrays.asList(2, 2), Arrays.asList(unreadable.X, unreadable.Y));
    }

    private static M0.s_2 format(String mime) {
        M0.r_2 builder = new M0.r_2();
        builder.n = mime;
        return new M0.s_2(builder);
    }

    @Test
    public void imageSupportAndAudioFormatCodes() {
        int[] support = new int[7];
        String[] mimes = {null, "video/avc", "image/avif", "image/heic", "image/png", "image/jpeg", "image/gif"};
        for (int i = 0; i < mimes.length; i++) support[i] = MediaPipeline.imageCodecSupport(format(mimes[i]));
        assertEquals("[0, 0, 4, 4, 4, 4, 1]", Arrays.toString(support));
        assertEquals("0 0 0 1 4 0", MediaPipeline.audioFormatCode("AAC") + " " + MediaPipeline.audioFormatCode("m4a") + " "
                + MediaPipeline.audioFormatCode("mp3") + " " + MediaPipeline.audioFormatCode("webm") + " "
                + MediaPipeline.audioFormatCode("ogg") + " " + MediaPipeline.audioFormatCode("flac"));
        assertThrows(IllegalArgumentException.class, () -> MediaPipeline.audioFormatCode("wav"));
    }

    @Test
    public void asynchronousAdapterFromApi31OrOnAnAmazonTvFrom28() throws Exception {
        B.a_2 configuration = new B.a_2();
        configuration.c = format("video/avc");
        MediaPipeline pipeline = new MediaPipeline(app, 0);
        StringBuilder chosen = new StringBuilder();
        int sdk = Build.VERSION.SDK_INT;
        try {
            for (int level : new int[] {sdk, 30, 27}) {
                for (boolean tv : new boolean[] {false, true}) {
                    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
                    shadowOf(app.getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", tv);
                    ShadowLog.clear();
                    assertNotNull(pipeline.c(configuration).a());
                    chosen.append(ShadowLog.getLogsForTag("DMCodecAdapterFactory").isEmpty() ? "sync " : "async ");
                }
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("async async sync async sync sync ", chosen.toString());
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
