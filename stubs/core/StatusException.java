// Stand-in for a library exception that carries a status code (code 3 is retried by ContactSyncTask kind 6).
package core;

public class StatusException extends Exception {
    public final int code;

    public StatusException(int code, String message) {
        super(message);
        this.code = code;
    }
}
