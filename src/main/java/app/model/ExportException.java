package app.model;

/** An export failure with a message that explains the underlying Media3 error. */
public final class ExportException extends Exception {
    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
