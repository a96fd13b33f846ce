// Stand-in for Google Datatransport's TransportRuntimeComponent (X executor, Y context, Z backends, k0 store).
package m4;

import M.k0_2;
import o4.c_2;

public class k_2 {
    public c_2 X;
    public k0_2 Y;
    public c_2 Z;
    public t4.e j0;
    public c_2 k0;
    public c_2 l0;
}
