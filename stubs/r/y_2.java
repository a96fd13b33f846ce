// Stand-in for CameraX's surface-combination generator (PRIV of the first size with each type of the second).
package r;

import B4.g_2;
import M.G0_2;
import M.H0_2;
import M.J0_2;
import M.L0_2;
import java.util.ArrayList;
import java.util.List;

public final class y_2 {
    private y_2() {
    }

    public static List<G0_2> a(H0_2 first, H0_2 second) {
        List<G0_2> combinations = new ArrayList<>();
        for (J0_2 type : J0_2.values()) {
            G0_2 combination = new G0_2();
            combination.a(g_2.j(J0_2.PRIV, first, L0_2.e));
            combination.a(g_2.j(type, second, L0_2.e));
            combinations.add(combination);
        }
        return combinations;
    }
}
