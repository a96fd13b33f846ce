// Stand-in for Flutter's FlutterInjector: b() = instance(), field b = the FlutterLoader.
package r6;

public final class b_2 {
    private static b_2 instance;
    public final x6.f_2 b = new x6.f_2();

    public static synchronized b_2 b() {
        if (instance == null) instance = new b_2();
        return instance;
    }
}
