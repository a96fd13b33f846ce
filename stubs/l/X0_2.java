// Stand-in for Google Datatransport's Uploader; X holds its providers in constructor order.
package l;

public class X0_2 {
    public final Object[] X;

    public X0_2(Object... providers) {
        this.X = providers;
    }
}
