package app.media2;

/** A metadata request: the file at path; checkStreaming asks for the streaming-layout check too. */
public final class MetadataRequest {
    public final String path;
    public final boolean checkStreaming;

    public MetadataRequest(String path, boolean checkStreaming) {
        this.path = path;
        this.checkStreaming = checkStreaming;
    }
}
