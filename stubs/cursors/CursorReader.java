// Stand-in for cursor column helpers: column indexes are cached per cursor; a null column value reads as null.
package cursors;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class CursorReader {
    public static final WeakHashMap<Cursor, Map<String, Integer>> cache = new WeakHashMap<>();

    private CursorReader() {
    }

    private static int index(Cursor cursor, String column) {
        synchronized (cache) {
            return cache.computeIfAbsent(cursor, c -> new HashMap<>()).computeIfAbsent(column, cursor::getColumnIndexOrThrow);
        }
    }

    public static String readString(Cursor cursor, String column) {
        int i = index(cursor, column);
        return cursor.isNull(i) ? null : cursor.getString(i);
    }

    public static Long readLong(Cursor cursor, String column) {
        int i = index(cursor, column);
        return cursor.isNull(i) ? null : cursor.getLong(i);
    }
}
