// Stand-in for AndroidX SQLite's SupportSQLiteOpenHelper.
package p2;

import android.database.sqlite.SQLiteDatabase;

/**
 * Returns platform SQLiteDatabase, unlike AndroidX's SupportSQLiteDatabase.
 */
public interface b_2 {
    String getDatabaseName();

    SQLiteDatabase getWritableDatabase();

    SQLiteDatabase getReadableDatabase();

    void close();
}
