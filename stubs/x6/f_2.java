// Stand-in for Flutter's FlutterLoader: a = initialized, d = the application info (d.c = bundle path).
package x6;

public class f_2 {
    public boolean a;
    public FlutterApplicationInfo d;

    public void ensureInitializationComplete() {
        if (d == null) d = new FlutterApplicationInfo();
        a = true;
    }
}
