// Stand-in for Media3's Transformer.Listener: a = onError(composition, result, exception), b = onCompleted(composition, result).
package e2;

public interface u0_2 {
    default void a(o_2 composition, X_2 result, V_2 exception) {
    }

    default void b(o_2 composition, X_2 result) {
    }
}
