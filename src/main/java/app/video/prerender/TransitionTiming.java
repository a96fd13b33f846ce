package app.video.prerender;

/** Overlap of a transition in output time, and the source time it uses from each clip. */
public final class TransitionTiming {
    public final long durationUs;
    public final long outSourceUs;
    public final long inSourceUs;

    public TransitionTiming(long durationUs, long outSourceUs, long inSourceUs) {
        this.durationUs = durationUs;
        this.outSourceUs = outSourceUs;
        this.inSourceUs = inSourceUs;
    }
}
