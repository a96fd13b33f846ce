// Stand-in for Flutter's DartExecutor.DartEntrypoint: a = bundle path, b = entrypoint function name.
package u6;

public class a_2 {
    public final String a;
    public final String b;

    public a_2(String pathToBundle, String function) {
        a = pathToBundle;
        b = function;
    }

    @Override
    public String toString() {
        return "DartEntrypoint( bundle path: " + a + ", function: " + b + " )";
    }
}
