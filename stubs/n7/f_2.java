// Stand-in for Kotlin's StringsKt under a shortened name: A trim, k contains.
package n7;

import kotlin.text.StringsKt;

public final class f_2 {
    private f_2() {
    }

    public static CharSequence A(String s) {
        return StringsKt.trim(s);
    }

    public static boolean k(String s, String other) {
        return StringsKt.contains(s, other, false);
    }
}
