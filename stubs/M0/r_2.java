// Stand-in for Media3's Format.Builder: u width, v height, n sample MIME type, D colour info.
package M0;

public final class r_2 {
    public int u = -1;
    public int v = -1;
    public String n;
    public i_2 D;
}
