// Stand-in for Media3's Presentation effect: g(width, height, layout) = createForWidthAndHeight (layout 0 fit, 1 crop, 2 stretch).
package T0;

public final class s0_2 {
    public final int width;
    public final int height;
    public final int layout;

    private s0_2(int width, int height, int layout) {
        this.width = width;
        this.height = height;
        this.layout = layout;
    }

    public static s0_2 g(int width, int height, int layout) {
        return new s0_2(width, height, layout);
    }
}
