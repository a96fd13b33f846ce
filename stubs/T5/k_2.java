// Stand-in for a library error-callback interface: q(error).
package T5;

public interface k_2 {
    void q(Exception error);
}
