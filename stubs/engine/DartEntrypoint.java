// Stand-in for Flutter's DartExecutor.DartEntrypoint: the bundle path and the entrypoint function name.
package engine;

public class DartEntrypoint {
    public final String pathToBundle;
    public final String dartEntrypointFunctionName;

    public DartEntrypoint(String pathToBundle, String function) {
        this.pathToBundle = pathToBundle;
        this.dartEntrypointFunctionName = function;
    }

    @Override
    public String toString() {
        return "DartEntrypoint( bundle path: " + pathToBundle + ", function: " + dartEntrypointFunctionName + " )";
    }
}
