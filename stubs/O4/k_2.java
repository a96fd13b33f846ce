// Stand-in for Media3's Transformer ProgressHolder: X = progress in percent, filled by Transformer.c(holder).
package O4;

public final class k_2 {
    public int X;

    public k_2(int progress, int kind) {
        X = progress;
    }
}
