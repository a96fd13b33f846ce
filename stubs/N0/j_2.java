// Stand-in for Media3's AudioProcessor.StreamMetadata: b = DEFAULT.
package N0;

public final class j_2 {
    public static final j_2 b = new j_2();
}
