// Stand-in for a merged class with two roles: built from a Function0 it is a cancel handle (invoke runs the action);
// built from a track-type set it is Media3's EditedMediaItemSequence.Builder, Y = the builder of its edited items.
package P2;

import kotlin.jvm.functions.Function0;

public final class l_2 implements Function0 {
    public final Object X;
    public final Object Y;

    public l_2(Object actionOrTrackTypes) {
        X = actionOrTrackTypes;
        Y = actionOrTrackTypes instanceof Function0 ? null : new d5.S_2(4);
    }

    @Override
    public Object invoke() {
        return ((Function0) X).invoke();
    }
}
