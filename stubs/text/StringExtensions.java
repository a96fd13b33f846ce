// Stand-in for Kotlin's StringsKt.substringAfterLast(char, missing) and lastIndexOf(char).
package text;

public final class StringExtensions {
    private StringExtensions() {
    }

    public static String substringAfterLast(String s, char delimiter, String missing) {
        return kotlin.text.StringsKt.substringAfterLast(s, delimiter, missing);
    }

    public static int lastIndexOf(String s, char c) {
        return kotlin.text.StringsKt.lastIndexOf(s, c, s.length() - 1, false);
    }
}
