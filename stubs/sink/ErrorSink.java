// Stand-in for flutter_webrtc's error runnable holder: target is the event sink the error goes to.
package sink;

public class ErrorSink {
    public final D6.g_2 target;

    public ErrorSink(D6.g_2 target) {
        this.target = target;
    }
}
