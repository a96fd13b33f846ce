/*
 * Sends saveToGallery on org.velvevo/media_store through the app engine, with Robolectric's fake
 * MediaStore standing in for the gallery, then reads back the rows and bytes that were written.
 * Saves run on MediaStorePlugin.executor and post their replies to the main looper, so settle
 * waits for both before a reply is read. The permission path is acted out by placing a waiting
 * save in the plugin's static pendingAction and pendingCallback fields. MainActivity's permission
 * results or its destruction then resolve that save.
 */
package app.audio.webrtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.velvevo.velvevo.MainActivity;
import engine.EnginePluginBinding;
import engine.FlutterEngine;

// sdk 35 (API 29+): saves go through the MediaStore (Robolectric's FakeMediaProvider); no permission is asked for.
@RunWith(RobolectricTestRunner.class)
public class MediaStorePluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Row id 1 under this URI is the first image the fake provider inserts in a test.
     */
    private final Uri images = MediaStore.Images.Media.getContentUri("external_primary");

    private String file() throws IOException {
        // Writes the bytes 1, 2, 3 to files/a, overwriting any earlier copy, and returns its path.
        return Files.write(new File(app.getFilesDir(), "a").toPath(), new byte[] {1, 2, 3}).toString();
    }

    // Runs the queued saves, then the replies they posted to the main looper.
    private static void settle() throws Exception {
        // Waits on an empty task after the queued saves, then drains the replies those saves
        // posted to the main looper.
        MediaStorePlugin.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object save(FlutterEngine engine, String path, String fileName, String kind) throws Exception {
        DartCall c = DartCall.send(engine, "org.velvevo/media_store", "saveToGallery",
                Map.of("path", path, "fileName", fileName, "kind", kind));
        settle();
        return c.reply;
    }

    // The MediaStore rows: name, mime type, folder, pending flag.
    private List<String> gallery() {
        List<String> rows = new ArrayList<>();
        // Querying the whole external Files table lists images, videos and downloads alike;
        // is_pending 0 means the item was published.
        try (Cursor c = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[] {"_display_name", "mime_type", "relative_path", "is_pending"}, null, null, null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        }
        return rows;
    }

    // A save waiting for the storage permission, as DispatchHandler leaves it on API <= 28.
    private static DartCall pending(String path) {
        DartCall c = new DartCall();
        MediaStorePlugin.pendingAction = new CameraFactory(path, "p.jpg", "image", c, 0);
        // The fallback answers "failed", so a test can tell a dropped save from one that ran.
        MediaStorePlugin.pendingCallback = () -> c.success("failed");
        return c;
    }

    @Test
    public void saveToGalleryPublishesACopyInPicturesChatem() throws Exception {
        // The mime type comes from the upper-case extension (PNG gives image/png), and images go
        // to Pictures/Chatem.
        assertEquals("saved", save(DartCall.engine(app), file(), "Shot.PNG", "image"));
        assertEquals(List.of("Shot.PNG image/png Pictures/Chatem 0"), gallery());
        // The published row holds an exact copy of the three source bytes.
        try (InputStream in = app.getContentResolver().openInputStream(ContentUris.withAppendedId(images, 1))) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void saveToGalleryFailuresAndFallbacks() throws Exception {
        FlutterEngine engine = DartCall.engine(app);
        String path = file();
        // Any write to row 1 fails, acting out a full disk for the first image save.
        shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(images, 1), new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        assertEquals("failed", save(engine, path, "b.jpg", "image"));
        // A missing source file also answers "failed" rather than raising an error reply.
        assertEquals("failed", save(engine, path + "-missing", "a.jpg", "image"));
        // Neither failed save leaves a row behind.
        assertEquals("the failed copy's row is removed", List.of(), gallery());
        assertEquals("saved", save(engine, path, "clip", "video"));
        // A name without an extension gains .mp4 for video, and an unknown extension gains .bin
        // with application/octet-stream, stored under Movies/Chatem and Download/Chatem.
        assertEquals("saved", save(engine, path, "notes.qqq", "doc"));
        assertEquals(List.of("clip.mp4 video/mp4 Movies/Chatem 0", "notes.qqq.bin application/octet-stream Download/Chatem 0"),
                gallery());
        MediaStorePlugin.INSTANCE.onDetachedFromEngine(new EnginePluginBinding(app, engine.dartExecutor.binaryMessenger));
        DartCall late = pending(path);
        // After the plugin is detached, running a stored save directly still answers "failed"
        // instead of leaving Dart without a reply.
        MediaStorePlugin.pendingAction.get();
        settle();
        assertEquals("failed", late.reply);
    }

    @Test
    public void permissionResultsReachThePluginThroughMainActivity() throws Exception {
        DartCall.engine(app);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("cached_engine_id", "velvevo_main")).setup();
        MainActivity activity = c.get();
        DartCall granted = pending(file());
        // Request code 4712 is not the plugin's, so the pending save is left untouched.
        activity.onRequestPermissionsResult(4712, new String[] {"x"}, new int[] {0});
        settle();
        assertEquals("another request code is not handled", "no reply", granted.reply);
        // Request code 20056 with a grant runs the stored save, which answers "saved" after
        // settling.
        activity.onRequestPermissionsResult(20056, new String[] {"x"}, new int[] {0});
        settle();
        assertEquals("saved", granted.reply);
        DartCall empty = pending(file());
        // An empty result answers "failed" at once, with no settle needed.
        activity.onRequestPermissionsResult(20056, new String[0], new int[0]);
        assertEquals("failed", empty.reply);
        DartCall detached = pending(file());
        // Destroying the activity fails a save still waiting for permission.
        c.destroy();
        assertEquals("failed", detached.reply);
    }
}
