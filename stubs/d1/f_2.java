// Stand-in for Media3's AsynchronousMediaCodecCallback: a lock, l pending flushes, m shut down, n pending error, a() flush completed.
package d1;

public class f_2 {
    public final Object a = new Object();
    public long l;
    public boolean m;
    public IllegalStateException n;

    public void a() {
        n = null;
    }
}
