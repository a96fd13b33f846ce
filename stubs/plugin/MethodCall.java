// Stand-in for Flutter's MethodCall under the name the plugins use (same as D6.o_2, argument = a).
package plugin;

public class MethodCall extends D6.o_2 {
    public MethodCall(String method, Object arguments) {
        super(method, arguments);
    }

    public Object argument(String key) {
        return a(key);
    }
}
