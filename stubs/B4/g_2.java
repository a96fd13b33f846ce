// Stand-in for CameraX's SurfaceConfig: a stream type, a size class and a stream option.
package B4;

import M.H0_2;
import M.J0_2;
import M.L0_2;

public final class g_2 {
    public final J0_2 X;
    public final H0_2 Y;
    public final L0_2 Z;

    private g_2(J0_2 type, H0_2 size, L0_2 option) {
        this.X = type;
        this.Y = size;
        this.Z = option;
    }

    public static g_2 j(J0_2 type, H0_2 size, L0_2 option) {
        return new g_2(type, size, option);
    }
}
