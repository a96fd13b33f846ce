// Stand-in for a library object with an a() step.
package o6;

public class g_2 {
    public void a() {
    }
}
