package app.audio.webrtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdatePluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installHandsTheInstallerAContentUriOfUpdateFileProvider() throws Exception {
        t6.c_2 engine = DartCall.engine(app);
        File apk = new File(app.getCacheDir(), "updates/v2.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {7, 8, 9});
        assertEquals(true, DartCall.send(engine, "org.velvevo/update", "install", Map.of("path", apk.getPath())).reply);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("content://org.velvevo.velvevo.updates/cache/updates/v2.apk application/vnd.android.package-archive",
                view.getData() + " " + view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(new byte[] {7, 8, 9}, in.readAllBytes());
        }
        // A file outside the provider's paths gets no URI.
        File outside = new File(app.getDataDir(), "v3.apk");
        Files.write(outside.toPath(), new byte[] {1});
        assertEquals("error failed", DartCall.send(engine, "org.velvevo/update", "install", Map.of("path", outside.getPath())).reply);
    }
}
