// Stand-in for Flutter's FlutterLoader: whether it is initialized, and the application info.
package engine;

public class FlutterLoader {
    public boolean initialized;
    public FlutterApplicationInfo applicationInfo;

    public void ensureInitializationComplete() {
        if (applicationInfo == null) applicationInfo = new FlutterApplicationInfo();
        initialized = true;
    }
}
