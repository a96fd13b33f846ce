package app.audio.webrtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import engine.EnginePluginBinding;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.velvevo.velvevo.MainActivity;

// sdk 35 (API 29+): saves go through MediaStore, so no permission is asked for on this path.
@RunWith(RobolectricTestRunner.class)
public class MediaStorePluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowContentResolver media = shadowOf(app.getContentResolver());

    private File file(String name) throws IOException {
        File f = new File(app.getFilesDir(), name);
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        return f;
    }

    // Runs the queued saves, then the replies they posted to the main looper.
    private static void settle() throws Exception {
        MediaStorePlugin.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object save(t6.c_2 engine, String path, String fileName, String kind) throws Exception {
        DartCall c = DartCall.send(engine, "org.velvevo/media_store", "saveToGallery",
                Map.of("path", path, "fileName", fileName, "kind", kind));
        settle();
        return c.reply;
    }

    // The device's MediaStore: the row it inserts next and the stream it opens for it.
    private Uri nextRow(String table, OutputStream stream) {
        media.setNextDatabaseIdForInserts(7);
        Uri row = Uri.parse("content://media/" + table + "/7");
        media.registerOutputStream(row, stream);
        return row;
    }

    private String inserted(int i) {
        ContentValues v = media.getInsertStatements().get(i).getContentValues();
        return media.getInsertStatements().get(i).getUri() + " " + v.get("_display_name") + " " + v.get("mime_type")
                + " " + v.get("relative_path") + " " + v.get("is_pending");
    }

    @Test
    public void saveToGalleryPublishesACopyInPicturesChatem() throws Exception {
        t6.c_2 engine = DartCall.engine(app);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        Uri row = nextRow("external_primary/images/media", gallery);
        assertEquals("saved", save(engine, file("a.bin").getPath(), "Shot.PNG", "image"));
        assertEquals("content://media/external_primary/images/media Shot.PNG image/png Pictures/Chatem 1", inserted(0));
        assertArrayEquals(new byte[] {1, 2, 3}, gallery.toByteArray());
        assertEquals(row, media.getUpdateStatements().get(0).getUri());
        assertEquals(0, media.getUpdateStatements().get(0).getContentValues().get("is_pending"));
    }

    @Test
    public void saveToGalleryFailuresAndFallbacks() throws Exception {
        t6.c_2 engine = DartCall.engine(app);
        String path = file("a").getPath();
        assertEquals("failed", save(engine, path + "-missing", "a.jpg", "image"));
        // No extension: the mime type comes from the kind; other kinds go to Download.
        nextRow("external_primary/video/media", new ByteArrayOutputStream());
        assertEquals("saved", save(engine, path, "clip", "video"));
        assertEquals("content://media/external_primary/video/media clip video/mp4 Movies/Chatem 1", inserted(0));
        nextRow("external/downloads", new ByteArrayOutputStream());
        assertEquals("saved", save(engine, path, "notes.xyz", "doc"));
        assertEquals("content://media/external/downloads notes.xyz application/octet-stream Download/Chatem 1", inserted(1));
        // A copy that fails removes its pending row.
        Uri row = nextRow("external_primary/images/media", new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        assertEquals("failed", save(engine, path, "b.jpg", "image"));
        assertEquals(row, media.getDeletedUris().get(0));
        // A save that runs once the plugin is off the engine.
        MediaStorePlugin.INSTANCE.onDetachedFromEngine(new EnginePluginBinding(app, engine.c.k0));
        DartCall late = pending(path);
        MediaStorePlugin.pendingAction.get();
        settle();
        assertEquals("failed", late.reply);
    }

    // A save waiting for the storage permission, as DispatchHandler leaves it on API <= 28.
    private static DartCall pending(String path) {
        DartCall c = new DartCall();
        MediaStorePlugin.pendingAction = new CameraFactory(path, "p.jpg", "image", c, 0);
        MediaStorePlugin.pendingCallback = () -> c.success("failed");
        return c;
    }

    @Test
    public void permissionResultsReachThePluginThroughMainActivity() throws Exception {
        DartCall.engine(app);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("cached_engine_id", "velvevo_main")).setup();
        String path = file("p").getPath();
        nextRow("external_primary/images/media", new ByteArrayOutputStream());
        DartCall granted = pending(path);
        activity.get().onRequestPermissionsResult(4712, new String[] {"x"}, new int[] {0});
        settle();
        assertEquals("another request code is not handled", "no reply", granted.reply);
        activity.get().onRequestPermissionsResult(20056, new String[] {"x"}, new int[] {0});
        settle();
        assertEquals("saved", granted.reply);
        DartCall empty = pending(path);
        activity.get().onRequestPermissionsResult(20056, new String[0], new int[0]);
        settle();
        assertEquals("failed", empty.reply);
        DartCall detached = pending(path);
        activity.destroy();
        assertEquals("failed", detached.reply);
        assertEquals(null, MediaStorePlugin.pendingAction);
    }
}
