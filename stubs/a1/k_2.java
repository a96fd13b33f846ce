// Stand-in for Media3's HlsMediaPeriod: x0 pending preparations, z0 sample-stream wrappers, y0 track groups, w0 callback.
package a1;

public class k_2 extends k1.c0_2 {
    public int x0;
    public q_2[] z0 = new q_2[0];
    public k1.i0_2 y0;
    public Callback w0;

    public interface Callback extends k1.b0_2 {
        void h(k1.c0_2 period);
    }
}
