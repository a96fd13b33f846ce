// Stand-in for Flutter's FlutterInjector: the shared instance and its FlutterLoader.
package engine;

public final class FlutterInjector {
    private static FlutterInjector instance;
    public final FlutterLoader flutterLoader = new FlutterLoader();

    public static synchronized FlutterInjector instance() {
        if (instance == null) instance = new FlutterInjector();
        return instance;
    }
}
