// Stand-in for Kotlin's Function1 as the media replies implement it: apply is the invoke that g7.l_2 calls b.
package callback;

public interface ResultCallback extends g7.l_2 {
    Object apply(Object value);

    @Override
    default Object b(Object value) {
        return apply(value);
    }
}
