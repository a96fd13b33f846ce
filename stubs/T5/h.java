// Stand-in for a Flutter plugin call holder: b = the pending MethodChannel.Result.
package T5;

public class h {
    public D6.q_2 b;
}
