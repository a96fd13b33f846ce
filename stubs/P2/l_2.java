// Stand-in for a merged class with two roles: built from a Function0 it is a cancel handle (a() runs the action);
// built from a track-type set it is Media3's EditedMediaItemSequence.Builder, Y = the builder of its edited items.
package P2;

public final class l_2 implements g7.a_2 {
    public final Object X;
    public final Object Y;

    public l_2(Object actionOrTrackTypes) {
        X = actionOrTrackTypes;
        Y = actionOrTrackTypes instanceof g7.a_2 ? null : new d5.S_2(4);
    }

    @Override
    public Object a() {
        return ((g7.a_2) X).a();
    }
}
