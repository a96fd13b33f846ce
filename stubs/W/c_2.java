// Stand-in for a library object whose cancel step sets p0 and then runs a().
package W;

public class c_2 {
    public boolean p0;

    public void a() {
    }
}
