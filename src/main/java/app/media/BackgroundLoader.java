package app.media;

/** Loads data on a background thread and reports to the callback when done. */
public interface BackgroundLoader {
    void initialize(S4.z_2 callback);
}
