// Stand-in for Media3's EditedMediaItem.Builder: b/c the audio and video flags (c removes video), e frame rate, f effects.
package e2;

public final class B_2 {
    public final M0.H_2 a;
    public boolean b;
    public boolean c;
    public int e;
    public H_2 f;

    public B_2(M0.H_2 mediaItem) {
        a = mediaItem;
    }
}
