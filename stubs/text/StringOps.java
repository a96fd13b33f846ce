// Stand-in for Kotlin's StringsKt.substringBefore(char) and trim().
package text;

import kotlin.text.StringsKt;

public final class StringOps {
    private StringOps() {
    }

    public static String beforeFirst(String s, char delimiter) {
        return StringsKt.substringBefore(s, delimiter, s);
    }

    public static CharSequence trimmed(String s) {
        return StringsKt.trim(s);
    }
}
