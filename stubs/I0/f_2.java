// Stand-in for the editor's volume-controlled Media3 AudioMixer.Factory: Y = per-track volumes, X = whether clip audio is present.
package I0;

import java.util.ArrayList;

public final class f_2 {
    public ArrayList Y;
    public boolean X;

    public f_2(int kind) {
    }
}
