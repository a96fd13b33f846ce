package app.audio.extract;

public class AudioExtractException extends Exception {
    public AudioExtractException(String message) {
        super(message);
    }
}
