package app.video.prerender;

/** A pre-rendered transition file and its length. */
public final class RenderedSegment {
    public final long durationUs;
    public final String path;

    public RenderedSegment(long durationUs, String path) {
        this.durationUs = durationUs;
        this.path = path;
    }
}
