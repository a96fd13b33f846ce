// Stand-in for Flutter's EventChannel.EventSink under the name the plugins use (same as D6.g_2).
package plugin;

public interface EventSink extends D6.g_2 {
    void success(Object event);
}
