// Stand-in for Kotlin's StringsKt.startsWith(prefix, ignoreCase) under a shortened name.
package n7;

public final class n_2 {
    private n_2() {
    }

    public static boolean j(String s, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
