// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package D6;

public interface p {
    void onMethodCall(o_2 call, q_2 result);
}
