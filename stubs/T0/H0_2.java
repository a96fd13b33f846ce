// Stand-in for the editor's timed video effect: the colour LUT applied only from startUs to endUs.
package T0;

public final class H0_2 {
    public final x0_2 lut;
    public final long startUs;
    public final long endUs;

    public H0_2(x0_2 lut, long startUs, long endUs) {
        this.lut = lut;
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
