// Stand-in for AndroidX core's FontsContractCompat.FontFamilyResult: a status code, b the font lists (p0.g_2[]).
package Z1;

import java.util.List;

public final class f_2 {
    public final int a;
    public final List b;

    public f_2(int status, List fonts) {
        this.a = status;
        this.b = fonts;
    }
}
