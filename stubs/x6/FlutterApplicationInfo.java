// Stand-in for Flutter's FlutterApplicationInfo: c = the Flutter assets (app bundle) directory.
package x6;

public class FlutterApplicationInfo {
    public final String c = "flutter_assets";
}
