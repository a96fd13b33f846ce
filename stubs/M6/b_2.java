// Stand-in for the merged library lambda DeviceCompatFactory kind 6 builds.
package M6;

public class b_2 {
    public final int X;

    public b_2(int kind) {
        this.X = kind;
    }
}
