// Stand-in for an unidentified library object whose F() DeferredActionTask kind 9 runs; nothing to do here.
package S4;

public class Z4_2 {
    public void F() {
    }
}
