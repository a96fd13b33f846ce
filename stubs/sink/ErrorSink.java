// Stand-in for flutter_webrtc's error runnable holder: target is the event sink the error goes to.
package sink;

public class ErrorSink {
    public final plugin.EventSink target;

    public ErrorSink(plugin.EventSink target) {
        this.target = target;
    }
}
