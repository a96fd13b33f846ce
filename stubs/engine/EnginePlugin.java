// Stand-in for Flutter's FlutterPlugin.
package engine;

public interface EnginePlugin {
    void onAttachedToEngine(EnginePluginBinding binding);

    void onDetachedFromEngine(EnginePluginBinding binding);
}
