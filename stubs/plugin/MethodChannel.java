// Stand-in for Flutter's MethodChannel: a named channel on the engine's binary messenger.
package plugin;

import channel.MethodCallResult;

public class MethodChannel {
    public final t0.f_2 messenger;
    public final String name;

    public MethodChannel(t0.f_2 messenger, String name) {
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
