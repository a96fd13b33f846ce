/*
 * Exercises MediaPipeline's image helpers and how it is built. It covers EXIF-aware decoding and
 * size reading, the support codes for image MIME types, and the choice between synchronous and
 * asynchronous codec adapters by API level and an Amazon TV feature. It also covers the emoji font
 * loader, which reads from a system content provider on its own thread, and the need for a context
 * when the transport dependencies are built.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Build;
import androidx.emoji2.text.MetadataRepo;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import kotlin.Pair;

/** Images (J2, K7), codec adapter choice (K4), background loader (K5), transport graph (K6). */
@RunWith(RobolectricTestRunner.class)
public class MediaPipelineImageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call overwrites p.jpg, sets the EXIF orientation tag and returns the whole file
     * including that tag.
     */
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

    private static String size(Pair pair) {
        return pair.getFirst() + "x" + pair.getSecond();
    }

    @Test
    public void decodeAndSizeFollowTheExifOrientation() throws Exception {
        byte[] turned = jpeg(400, 300, "6");
        // EXIF orientation 6 is a 90° rotation, so the 400x300 photo is reported upright as
        // 300x400, and a 100x75 decode gives a 75x100 bitmap.
        assertEquals("75x100", size(MediaPipeline.decodeSampledBitmap(turned, 100, 75)));
        assertEquals("300x400", size(MediaPipeline.readImageSize(turned)));
        byte[] mirrored = jpeg(40, 30, "2");
        // Orientation 2 is a horizontal mirror, which keeps the dimensions; a 0x0 request decodes
        // at full size.
        assertEquals("40x30", size(MediaPipeline.decodeSampledBitmap(mirrored, 0, 0)));
        assertEquals("40x30", size(MediaPipeline.readImageSize(mirrored)));
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device
        // Undecodable bytes give a null bitmap, while the size reader still answers 2x2 for them.
        assertNull(MediaPipeline.decodeSampledBitmap(new byte[3], 10, 10));
        assertEquals("2x2", size(MediaPipeline.readImageSize(new byte[3])));
    }

    private static M0.s_2 format(String mime) {
        // Only field n of the builder is set, with the given MIME type.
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
        // One digit per MIME type: null 0, video/avc 0, avif 4, heic 4, png 4, gif 1.
        assertEquals("004441", codes.toString());
    }

    @Test
    public void asynchronousAdapterFromApi31OrOnAnAmazonTvFrom28() throws Exception {
        B.a_2 configuration = new B.a_2();
        configuration.c = format("video/avc");
        StringBuilder chosen = new StringBuilder();
        int sdk = Build.VERSION.SDK_INT;
        try {
            // Levels tried: the runner's own SDK and 30 without the TV feature, then 30 and 27
            // with it; the expected choices are async, sync, async, sync.
            for (int level : new int[] {sdk, 30, -30, -27}) { // negative: an Amazon TV
                // SDK_INT is overwritten by reflection and restored in finally, so later tests see
                // the real level.
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Math.abs(level));
                shadowOf(app.getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", level < 0);
                ShadowLog.clear();
                assertNotNull(new MediaPipeline(app, 0).c(configuration).a());
                // The choice is read from logging: any entry under the factory tag counts as
                // asynchronous.
                chosen.append(ShadowLog.getLogsForTag("DMCodecAdapterFactory").isEmpty() ? "sync " : "async ");
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("async sync async sync ", chosen.toString());
    }

    /** A system app's emoji font provider: one font, the file named in `font`. */
    public static class EmojiFontProvider extends ContentProvider {
        /**
         * Static, so the test can name the file before the provider instance is created.
         */
        static File font;

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Only a query for the emoji font name returns a row; any other query gets an empty
            // cursor.
            if (args[0].equals("emojicompat-emoji-font")) cursor.addRow(new Object[] {1, 7, 0, null, 400, 0, 0});
            return cursor;
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every open returns the same font file, read-only.
            return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private String loadEmoji() throws Exception {
        // The callbacks complete this future from the loader's thread; get waits at most 5 s.
        CompletableFuture<String> answer = new CompletableFuture<>();
        new MediaPipeline(app, 0).initialize(new S4.z_2() {
            public void onLoaded(MetadataRepo repo) { answer.complete("loaded " + new String(repo.fontBytes) + " " + (repo.typeface != null)); }
            // A failure records the name of the reporting thread with the message, which shows the
            // thread the loader ran on.
            public void onFailed(Throwable t) { answer.complete(Thread.currentThread().getName() + ": " + t.getMessage()); }
        });
        String result = answer.get(5, TimeUnit.SECONDS);
        // Loader threads are joined and must have ended, so none outlives the load.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getName().startsWith("EmojiCompatInitializer")) continue;
            t.join(5000);
            assertFalse(t.isAlive());
        }
        return result;
    }

    @Test
    public void emojiLoaderFetchesTheFontOfTheDeviceProviderOnItsOwnThread() throws Exception {
        // With no provider registered, the load fails and reports on the EmojiCompatInitializer
        // thread.
        assertEquals("EmojiCompatInitializer: EmojiCompat font provider not available on this device.", loadEmoji());
        EmojiFontProvider.font = new File(app.getFilesDir(), "emoji.ttf");
        Files.write(EmojiFontProvider.font.toPath(), "font".getBytes());
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.example.emoji";
        provider.packageName = "com.example.fonts";
        provider.name = EmojiFontProvider.class.getName();
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = provider.packageName;
        // The providing app carries the system flag; with it, the load below is expected to
        // succeed.
        provider.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        // Registered for the LOAD_EMOJI_FONT action, so package-manager queries for that action
        // find the provider.
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
        Robolectric.buildContentProvider(EmojiFontProvider.class).create(provider);
        // The font bytes come from the file and a typeface is built.
        assertEquals("loaded font true", loadEmoji());
    }

    @Test
    public void transportGraphNeedsAContext() {
        // The graph's Y.Y is the given application; building from the no-argument constructor
        // fails with IllegalStateException.
        assertSame(app, new MediaPipeline(app, 0).createDependencies().Y.Y);
        assertThrows(IllegalStateException.class, () -> new MediaPipeline().createDependencies());
    }
}
