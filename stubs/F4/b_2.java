// Stand-in for the unchecked wrapper of an interruption while waiting on the main thread.
package F4;

public class b_2 extends RuntimeException {
    public b_2(Throwable cause) {
        super(cause);
    }
}
