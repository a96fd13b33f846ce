package app.audio.model;

public interface ExtractHandle {
    void cancel();
}
