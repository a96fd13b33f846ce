// Stand-in for Datatransport's executor factory.
package m4;

public final class n_2 implements o4.c_2 {
    public static final n_2 a = new n_2();
}
