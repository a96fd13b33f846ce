// Stand-in for a Media3 audio internal whose c() runs one pending step.
package W0;

public class e {
    public void c() {
    }
}
