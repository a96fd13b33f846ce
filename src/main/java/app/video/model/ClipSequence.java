package app.video.model;

import java.util.List;

/** Clips played one after another. */
public final class ClipSequence {
    public final List<Clip> clips;

    public ClipSequence(List<Clip> clips) {
        this.clips = clips;
    }
}
