/*
 * Drives the update channel's install method through a Flutter engine and checks the installer
 * intent it starts: a content URI from the app's file provider for a cached APK, the
 * package-archive MIME type and a read grant. It then checks that a path outside the provider's
 * folders is answered with an error.
 */
package app.audio.webrtc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import engine.FlutterEngine;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UpdatePluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installHandsTheInstallerAContentUriOfUpdateFileProvider() throws Exception {
        FlutterEngine engine = DartCall.engine(app);
        // Three known bytes let the test compare what the provider streams back with what was
        // written.
        String apk = Files.write(new File(app.getCacheDir(), "v2.apk").toPath(), new byte[] {7, 8, 9}).toString();
        assertEquals(true, DartCall.send(engine, "org.velvevo/update", "install", Map.of("path", apk)).reply);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("content://org.velvevo.velvevo.updates/cache/v2.apk application/vnd.android.package-archive",
                view.getData() + " " + view.getType());
        // Masking keeps only the read-grant bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(new byte[] {7, 8, 9}, in.readAllBytes());
        }
        // A file outside the provider's paths gets no URI.
        String outside = app.getDataDir() + "/v3.apk";
        assertEquals("error failed", DartCall.send(engine, "org.velvevo/update", "install", Map.of("path", outside)).reply);
    }
}
