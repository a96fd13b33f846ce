// Stand-in for R8 outline helpers parked under this name: j/k/m concatenate strings; v adds two CameraX surface
// configs to a combination, d closes a combination into its list and starts the next one.
package androidx.datastore.preferences.protobuf;

import java.util.List;

import M.G0_2;

public final class f_2 {
    private f_2() {
    }

    public static String j(String a, String b) {
        return a + b;
    }

    public static String k(String a, String b, String c) {
        return a + b + c;
    }

    public static String m(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    public static void v(G0_2 combination, B4.g_2 config, M.J0_2 type, M.H0_2 size, M.L0_2 option) {
        combination.a(config);
        combination.a(B4.g_2.j(type, size, option));
    }

    public static G0_2 d(List<G0_2> list, G0_2 combination) {
        list.add(combination);
        return new G0_2();
    }
}
