// Stand-in for Media3's ScaleAndRotateTransformation (scaleX, scaleY, rotationDegrees).
package T0;

/**
 * Unlike Media3's version, which builds a transformation matrix from these values, this stub only
 * stores them.
 */
public final class v0_2 {
    public final float scaleX;
    public final float scaleY;
    public final float rotationDegrees;

    public v0_2(float scaleX, float scaleY, float rotationDegrees) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotationDegrees = rotationDegrees;
    }
}
