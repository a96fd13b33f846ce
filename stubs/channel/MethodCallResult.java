// Stand-in for Flutter's MethodChannel.Result under the name the plugins use (same as D6.q_2 and C6.s_2).
package channel;

public interface MethodCallResult extends C6.s_2 {
}
