package app.audio.webrtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.database.Cursor;
import android.provider.MediaStore;
import engine.EnginePluginBinding;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velvevo.velvevo.MainActivity;

// sdk 35 (API 29+): saves go through the MediaStore (Robolectric's FakeMediaProvider); no permission is asked for.
@RunWith(RobolectricTestRunner.class)
public class MediaStorePluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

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

    // What the device's MediaStore holds: name, mime type, folder, pending flag of each row.
    private List<String> gallery() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[] {"_display_name", "mime_type", "relative_path", "is_pending"}, null, null, null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        }
        return rows;
    }

    @Test
    public void saveToGalleryPublishesACopyInPicturesChatem() throws Exception {
        t6.c_2 engine = DartCall.engine(app);
        assertEquals("saved", save(engine, file("a.bin").getPath(), "Shot.PNG", "image"));
        assertEquals(List.of("Shot.PNG image/png Pictures/Chatem 0"), gallery());
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external_primary"), 1);
        try (InputStream in = app.getContentResolver().openInputStream(row)) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void saveToGalleryFailuresAndFallbacks() throws Exception {
        t6.c_2 engine = DartCall.engine(app);
        String path = file("a").getPath();
        // A copy that fails removes its pending row.
        shadowOf(app.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external_primary"), 1), new OutputStream() {
                    public void write(int b) throws IOException {
                        throw new IOException("disk full");
                    }
                });
        assertEquals("failed", save(engine, path, "b.jpg", "image"));
        assertEquals("failed", save(engine, path + "-missing", "a.jpg", "image"));
        assertEquals(List.of(), gallery());
        // No known extension: the mime type comes from the kind; other kinds go to Download.
        assertEquals("saved", save(engine, path, "clip", "video"));
        assertEquals("saved", save(engine, path, "notes.qqq", "doc"));
        assertEquals(List.of("clip.mp4 video/mp4 Movies/Chatem 0", "notes.qqq.bin application/octet-stream Download/Chatem 0"),
                gallery());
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
