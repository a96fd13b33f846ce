// Stand-in for CameraX's SurfaceCombination: an ordered list of surface configs.
package M;

import java.util.ArrayList;

public class G0_2 {
    public final ArrayList<B4.g_2> X = new ArrayList<>();

    public boolean a(B4.g_2 config) {
        return X.add(config);
    }
}
