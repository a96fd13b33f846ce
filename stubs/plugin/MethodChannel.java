// Stand-in for Flutter's MethodChannel under the name the plugins use (same as D6.r_2).
package plugin;

public class MethodChannel extends D6.r_2 {
    public MethodChannel(t0.f_2 messenger, String name) {
        super(messenger, name);
    }

    public void setMethodCallHandler(D6.p handler) {
        b(handler);
    }
}
