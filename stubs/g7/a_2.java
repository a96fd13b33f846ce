// Stand-in for Kotlin's Function0 under its shortened name: a is invoke.
package g7;

public interface a_2 {
    Object a();
}
