// Stand-in for the merged library lambda DeviceCompatFactory kinds 3-9 build.
package I6;

public class p {
    public final int X;

    public p(int kind) {
        this.X = kind;
    }
}
