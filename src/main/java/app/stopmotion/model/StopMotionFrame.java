package app.stopmotion.model;

/** One stop-motion frame: its encoded image and, optionally, how long it shows. */
public class StopMotionFrame {
    public final byte[] source;
    public final Long durationUs;

    public StopMotionFrame(byte[] source, Long durationUs) {
        this.source = source;
        this.durationUs = durationUs;
    }
}
