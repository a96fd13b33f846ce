// Stand-in for AndroidX SQLite's SupportSQLiteOpenHelper.Callback: the schema version and the create/upgrade steps.
package B;

import android.database.sqlite.SQLiteDatabase;

public abstract class d_2 {
    public final int version;

    protected d_2(int version) {
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
