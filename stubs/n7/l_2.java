// Stand-in for Kotlin's StringsKt.toDoubleOrNull under a shortened name.
package n7;

public final class l_2 {
    private l_2() {
    }

    public static Double d(String s) {
        return kotlin.text.StringsKt.toDoubleOrNull(s);
    }
}
