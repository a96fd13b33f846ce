// Stand-in for a Flutter plugin call holder: b = the pending MethodChannel.Result.
package T5;

public class h {
    public channel.MethodCallResult b;
}
