package progress;

/** A request the media plugin answers once, keyed by id. */
public class WaveformRequest {
    public final String id;

    public WaveformRequest(String id) {
        this.id = id;
    }
}
