// Stand-in for Flutter's BinaryMessenger: an in-process messenger between the native channel handlers and the Dart side.
package engine;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    // Native handlers by channel name (MethodChannel.setMethodCallHandler).
    public final Map<String, plugin.MethodCallHandler> handlers = new HashMap<>();
    // The Dart side by channel name: a test or the start runner puts a handler here to see and answer native calls.
    public final Map<String, plugin.MethodCallHandler> dart = new HashMap<>();

    public void setMessageHandler(String channel, plugin.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    // Native -> Dart. Without a Dart handler for the channel the engine answers notImplemented.
    public void send(String channel, plugin.MethodCall call, channel.MethodCallResult callback) {
        channel.MethodCallResult reply = callback != null ? callback : new channel.MethodCallResult() {
            public void success(Object result) { }
            public void error(String code, String message, Object details) { }
            public void notImplemented() { }
        };
        plugin.MethodCallHandler handler = dart.get(channel);
        if (handler != null) handler.onMethodCall(call, reply); else reply.notImplemented();
    }

    // Dart -> native, as the engine delivers a call from Dart to the handler set for the channel.
    public void receive(String channel, plugin.MethodCall call, channel.MethodCallResult reply) {
        plugin.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, reply);
        } catch (RuntimeException e) {
            reply.error("error", e.getMessage(), null);
        }
    }
}
