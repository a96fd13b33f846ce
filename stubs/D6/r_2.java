// Stand-in for Flutter's MethodChannel: b = setMethodCallHandler, a/c = invokeMethod (with/without a reply callback).
package D6;

public class r_2 {
    public final t0.f_2 messenger;
    public final String name;

    public r_2(t0.f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void b(p handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void a(String method, Object arguments, q_2 callback) {
        messenger.send(name, new plugin.MethodCall(method, arguments), callback);
    }

    public void c(String method, Object arguments) {
        a(method, arguments, null);
    }
}
