// Stand-in for Kotlin's StringsKt.toIntOrNull under a shortened name.
package n7;

public final class m_2 {
    private m_2() {
    }

    public static Integer e(String s) {
        return kotlin.text.StringsKt.toIntOrNull(s);
    }
}
