// Stand-in for Kotlin's Function1 as the media replies implement it: apply is its invoke.
package callback;

import kotlin.jvm.functions.Function1;

public interface ResultCallback extends Function1 {
    Object apply(Object value);

    @Override
    default Object invoke(Object value) {
        return apply(value);
    }
}
