// Stand-in for Media3's RendererCapabilities: b(...) = create(...), the support flags combined into one int.
package U0;

public final class a_2 {
    public static int b(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAccelerationSupport) {
        return formatSupport | adaptiveSupport | tunnelingSupport | hardwareAccelerationSupport;
    }
}
