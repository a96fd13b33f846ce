// Stand-in for Kotlin's Function1 under its shortened name: b is invoke.
package g7;

public interface l_2 {
    Object b(Object value);
}
