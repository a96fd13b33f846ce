// Stand-in for AndroidX SQLite's FrameworkSQLiteOpenHelper: an android.database.sqlite open helper whose file lies in
// the no-backup directory when asked; allowDataLossOnRecovery has no part here.
package q2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.io.File;

public final class i_2 extends SQLiteOpenHelper implements p2.b_2 {
    private final B.d_2 callback;

    public i_2(Context context, String name, B.d_2 callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        super(context, useNoBackupDirectory ? new File(context.getNoBackupFilesDir(), name).getPath() : name, null, callback.version);
        this.callback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(db, oldVersion, newVersion);
    }
}
