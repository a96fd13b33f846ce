// Stand-in for kotlinx.coroutines' CoroutineContext.plus: the dispatcher stays the context's working part.
package app.media2;

public final class y5_2 {
    private y5_2() {
    }

    public static Object c(Object context, Object element) {
        return context instanceof java.util.concurrent.Executor ? context : element;
    }
}
