package errors;

/**
 * A waveform job found no audio track in the media; reported with errorCode "NO_AUDIO".
 */
public final class NoAudioException extends Exception {
    public NoAudioException(String message) {
        super(message);
    }
}
