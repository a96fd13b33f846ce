// Stand-in for Flutter's engine plugin registry (FlutterEngine.getPlugins()): a = add(plugin), which attaches it.
package W0;

public class G_2 {
    private final engine.EnginePluginBinding binding;

    public G_2(engine.EnginePluginBinding binding) {
        this.binding = binding;
    }

    public void a(engine.EnginePlugin plugin) {
        plugin.onAttachedToEngine(binding);
    }
}
