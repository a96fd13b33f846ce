/*
 * Checks that VelvevoMethodHandler.b builds an open helper whose database lands in the no-backup
 * files directory. On first writable open the supplied callback's onCreate runs. An empty database
 * name is refused with IllegalArgumentException.
 */
package app.audio.webrtc;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The open-helper factory role of VelvevoMethodHandler (K13): a database in the no-backup directory. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void databaseFactoryOpensInTheNoBackupDirectory() {
        // Records whether onCreate ran during the first open.
        StringBuilder created = new StringBuilder();
        B.d_2 callback = new B.d_2(1) {
            public void onCreate(SQLiteDatabase db) { created.append("created"); }
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
        VelvevoMethodHandler handler = new VelvevoMethodHandler(app, 0);
        p2.b_2 helper = handler.b(new P0.P_2(app, "notes.db", callback));
        // Opening for writing creates the file and the schema, which triggers onCreate.
        helper.getWritableDatabase();
        helper.close();
        assertEquals("created", created.toString());
        assertTrue(new File(app.getNoBackupFilesDir(), "notes.db").isFile());
        // The empty name fails when the helper is built, before any open.
        assertThrows(IllegalArgumentException.class, () -> handler.b(new P0.P_2(app, "", callback)));
    }
}
