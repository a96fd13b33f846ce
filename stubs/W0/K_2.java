// Stand-in for a Media3 audio-sink internal: a0 = a counter, n = its listener, whose Y is the owning renderer.
package W0;

public class K_2 {
    public long a0;
    public Listener n;

    public static class Listener {
        public Object Y;
    }
}
