// Stand-in for Media3's SingleColorLut: g(cube) = createFromCube, cube[r][g][b] = ARGB colour.
package T0;

public final class x0_2 {
    public final int[][][] cube;

    private x0_2(int[][][] cube) {
        this.cube = cube;
    }

    public static x0_2 g(int[][][] cube) {
        return new x0_2(cube);
    }
}
