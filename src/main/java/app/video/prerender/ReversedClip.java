package app.video.prerender;

/** A clip range rendered backwards into its own file, with the measured length. */
public final class ReversedClip {
    public final String path;
    public final long durationUs;

    public ReversedClip(String path, long durationUs) {
        this.path = path;
        this.durationUs = durationUs;
    }
}
