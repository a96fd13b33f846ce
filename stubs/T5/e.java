// Stand-in for a library writer: y(callback, flag) hands it the callback for its write errors.
package T5;

public class e {
    public void y(k_2 callback, boolean enabled) {
    }
}
