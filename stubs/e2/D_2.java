// Stand-in for Media3's EditedMediaItemSequence, built from its builder: X = the edited items in order.
package e2;

import java.util.List;

public final class D_2 {
    public final List X;

    public D_2(P2.l_2 builder) {
        X = (List) builder.Y;
    }
}
