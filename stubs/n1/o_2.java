// Stand-in for a library object with an i() step.
package n1;

public class o_2 {
    public void i() {
    }
}
