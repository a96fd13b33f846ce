// Stand-in for AndroidX SQLite's SupportSQLiteOpenHelper.Factory: b = create(configuration).
package p2;

public interface a_2 {
    b_2 b(P0.P_2 configuration);
}
