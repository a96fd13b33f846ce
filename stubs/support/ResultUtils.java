// Stand-in for Kotlin's ResultKt.createFailure: the failed outcome is a core.Failure.
package support;

public final class ResultUtils {
    private ResultUtils() {
    }

    public static Object failure(Throwable exception) {
        return new core.Failure(exception);
    }
}
