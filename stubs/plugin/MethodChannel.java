// Stand-in for Flutter's MethodChannel: a named channel on the engine's binary messenger.
package plugin;

import channel.MethodCallResult;
import engine.BinaryMessenger;

/**
 * Sends calls unencoded, unlike Flutter, which encodes them with a method codec.
 */
public class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, MethodCallResult callback) {
        messenger.send(name, new MethodCall(method, arguments), callback);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }
}
