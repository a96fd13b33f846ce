// Stand-in for Flutter's MethodCall: a = method name, b = arguments, a(key) = argument(key).
package D6;

import java.util.Map;

public class o_2 {
    public final String a;
    public final Object b;

    public o_2(String method, Object arguments) {
        a = method;
        b = arguments;
    }

    public Object a(String key) {
        return b == null ? null : ((Map<?, ?>) b).get(key);
    }
}
