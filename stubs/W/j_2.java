// Stand-in for Media3's muxer watchdog lambda; Y is the Transformer whose muxer it watches.
package W;

public class j_2 {
    public final Object Y;

    public j_2(Object transformer) {
        this.Y = transformer;
    }
}
