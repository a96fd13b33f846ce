// Stand-in for two Media3 effects merged under one name: kind 1 = Gaussian blur (value = sigma), kind 0 = frame-rate cap (value = fps).
package T0;

public final class U_2 {
    public final float value;
    public final int kind;

    public U_2(float value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
