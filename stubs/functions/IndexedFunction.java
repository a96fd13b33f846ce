// Stand-in for a merged Kotlin Function1 lambda: kinds 13 and 15 turn every batch value into a "?" placeholder
// for joinToString; other kinds hand the value back.
package functions;

import kotlin.jvm.functions.Function1;

public final class IndexedFunction implements Function1 {
    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return kind == 13 || kind == 15 ? "?" : value;
    }
}
