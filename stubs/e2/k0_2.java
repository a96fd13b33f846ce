// Stand-in for a Media3 Transformer internal whose b() runs one pending step.
package e2;

public class k0_2 {
    public void b() {
    }
}
