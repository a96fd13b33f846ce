package thumbnails;

/** A thumbnail request; answered like a waveform request, keyed by its id. */
public class ThumbnailRequest extends progress.WaveformRequest {
    public ThumbnailRequest(String id) {
        super(id);
    }
}
