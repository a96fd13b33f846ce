/*
 * Tests MediaPipeline's image-picker helpers. Resizing writes a scaled JPEG copy to the cache, and
 * the original path comes back when no size is asked or the file cannot be read. Picker results
 * are stored in and cleared from shared preferences. A BitmapFactory shadow records the sample
 * size of pixel decodes, so the test can see that a large photo is subsampled before scaling.
 */
package app.media;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class MediaPipelineImagePickerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MediaPipeline pipeline = new MediaPipeline(app, 0);

    /** Decodes as the device does and keeps the sample size of the last full decode of a file. */
    @Implements(BitmapFactory.class)
    public static class SampledBitmapFactory extends ShadowBitmapFactory {
        static int sampleSize;

        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            // Bounds-only decodes are skipped, so the stored value always comes from a pixel
            // decode.
            if (options != null && !options.inJustDecodeBounds) sampleSize = options.inSampleSize;
            return ShadowBitmapFactory.decodeFile(path, options);
        }
    }

    private String photo(int width, int height) throws Exception {
        String path = app.getFilesDir() + "/photo.jpg";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes a solid RGB_565 bitmap of the given size as a JPEG, always to the same
            // photo.jpg.
            Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    @Test
    @Config(shadows = SampledBitmapFactory.class)
    public void resizeImageWritesAScaledCopyToTheCache() throws Exception {
        String scaled = pipeline.resizeImage(photo(400, 300), 100.0, 100.0, 80);
        assertEquals(4, SampledBitmapFactory.sampleSize); // 400x300 is decoded at 100x75, not whole
        // The copy is named scaled_ plus the original file name.
        assertEquals(new File(app.getCacheDir(), "scaled_photo.jpg").getPath(), scaled);
        Bitmap copy = BitmapFactory.decodeFile(scaled);
        assertEquals("100x75", copy.getWidth() + "x" + copy.getHeight());
    }

    @Test
    public void resizeImageKeepsThePath() throws Exception {
        String path = photo(40, 30);
        // With no target size, the original path comes back unchanged.
        assertEquals(path, pipeline.resizeImage(path, null, null, 100));
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no bounds for a non-image
        String unreadable = Files.write(new File(app.getFilesDir(), "note.jpg").toPath(), new byte[] {1, 2, 3}).toString();
        // When the bounds cannot be read, the input path is returned rather than an error.
        assertEquals(unreadable, pipeline.resizeImage(unreadable, 10.0, 10.0, 50));
    }

    @Test
    public void saveResultWritesOnlyGivenValuesAndClearPreferencesEmptiesThem() {
        SharedPreferences prefs = app.getSharedPreferences("flutter_image_picker_shared_preference", 0);
        // Duplicate paths collapse in the stored string set, and the null error code is not
        // written at all.
        pipeline.saveResult(new ArrayList<>(List.of("/a.jpg", "/b.jpg", "/a.jpg")), null, "no camera");
        assertEquals(Set.of("/a.jpg", "/b.jpg"), prefs.getStringSet("flutter_image_picker_image_path", null));
        assertEquals("no camera", prefs.getString("flutter_image_picker_error_message", null));
        assertEquals(false, prefs.contains("flutter_image_picker_error_code"));
        pipeline.clearPreferences();
        // Clearing leaves the preferences file with no entries.
        assertEquals(0, prefs.getAll().size());
    }
}
