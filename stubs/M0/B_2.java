// Stand-in for Media3's MediaItem.ClippingProperties, built from the clipping builder (the stand-in Transformer does not clip).
package M0;

public final class B_2 {
    public B_2(z_2 builder) {
    }
}
