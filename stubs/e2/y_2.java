// Stand-in for a Media3 internal source: r position/size holder, t internal handler, i its loader (G() reschedules).
package e2;

public class y_2 {
    public Z1.g_2 r;
    public z0 t;
    public Loader i;

    public interface Loader {
        void G();
    }
}
