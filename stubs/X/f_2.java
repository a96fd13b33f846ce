// Stand-in for a library object whose cancel step sets l0 and then runs a().
package X;

public class f_2 {
    public boolean l0;

    public void a() {
    }
}
