// Stand-in for a library object with a y() step.
package i1;

public class c_2 {
    public void y() {
    }
}
