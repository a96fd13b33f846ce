// Stand-in for Media3's Effects: the audio processors and the video effects of an edited item.
package e2;

public final class H_2 {
    public final Object a;
    public final Object b;

    public H_2(Object audioProcessors, Object videoEffects) {
        a = audioProcessors;
        b = videoEffects;
    }
}
