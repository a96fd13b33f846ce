package app.video.model;

import java.util.List;

/** Clip sequences played together with the main clips, after them. */
public final class ClipComposition {
    public final List<ClipSequence> sequences;

    public ClipComposition(List<ClipSequence> sequences) {
        this.sequences = sequences;
    }
}
