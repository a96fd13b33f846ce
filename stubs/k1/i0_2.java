// Stand-in for Media3's TrackGroupArray: a = length, a(index) = get.
package k1;

public final class i0_2 {
    public final int a;
    private final M0.e0_2[] groups;

    public i0_2(M0.e0_2... groups) {
        this.groups = groups;
        a = groups.length;
    }

    public M0.e0_2 a(int index) {
        return groups[index];
    }
}
