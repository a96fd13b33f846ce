// Stand-in for Media3's EditedMediaItem, built from its builder: a = the media item.
package e2;

public final class C_2 {
    public final M0.H_2 a;

    public C_2(B_2 builder) {
        a = builder.a;
    }
}
