// Stand-in for the Media3 Muxer.Factory chosen by the render config's muxer option.
package O6;

public final class G_2 {
    public final Object option;

    public G_2(Object muxerOption) {
        option = muxerOption;
    }
}
