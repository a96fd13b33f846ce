// Stand-in for compiler-made helpers: i joins five strings, o starts a StringBuilder with five strings, A closes a metrics reporter.
package A;

public final class e {
    public static String i(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static StringBuilder o(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void A(e2.F_2 reporter) {
        if (reporter.X != null) {
            reporter.X.close();
        }
    }
}
