package app.video.model;

/** An extra audio file mixed into the export at the given volume. */
public final class CustomAudioTrack {
    public final String path;
    public final float volume;

    public CustomAudioTrack(String path, float volume) {
        this.path = path;
        this.volume = volume;
    }
}
