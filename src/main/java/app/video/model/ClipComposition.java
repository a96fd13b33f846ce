package app.video.model;

import java.util.List;

/** Several clip sequences played together (the main one first). */
public final class ClipComposition {
    public final List<ClipSequence> sequences;

    public ClipComposition(List<ClipSequence> sequences) {
        this.sequences = sequences;
    }
}
