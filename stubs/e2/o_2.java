// Stand-in for Media3's Composition and its builder (a() builds): X = the sequences (or edited items) in order.
package e2;

import java.util.ArrayList;
import java.util.List;

public final class o_2 {
    public final List<Object> X = new ArrayList<>();

    public o_2(Iterable sequences) {
        for (Object sequence : sequences) {
            X.add(sequence);
        }
    }

    public o_2 a() {
        return this;
    }

    List<M0.H_2> items() {
        List<M0.H_2> items = new ArrayList<>();
        for (Object entry : X) {
            for (Object item : entry instanceof D_2 ? ((D_2) entry).X : List.of(entry)) {
                items.add(((C_2) item).a);
            }
        }
        return items;
    }
}
