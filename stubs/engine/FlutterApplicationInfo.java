// Stand-in for Flutter's FlutterApplicationInfo: the Flutter assets (app bundle) directory.
package engine;

public class FlutterApplicationInfo {
    public final String flutterAssetsDir = "flutter_assets";
}
