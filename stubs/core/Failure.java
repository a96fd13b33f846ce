// Stand-in for kotlin.Result.Failure: the outcome that holds the thrown exception.
package core;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
