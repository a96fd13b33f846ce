package app.audio.model;

public interface Cancelable extends ExtractHandle {
}
