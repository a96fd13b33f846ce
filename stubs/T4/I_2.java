// Stand-in for AndroidX core's TraceCompat: a is beginSection.
package T4;

public final class I_2 {
    private I_2() {
    }

    public static void a(String sectionName) {
        android.os.Trace.beginSection(sectionName);
    }
}
