// Stand-in for a library object with the boolean flag n.
package o6;

public class n_2 {
    public boolean n;
}
