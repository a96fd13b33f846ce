// Stand-in for Media3's RangedUri.
package Y0;

public class j_2 {
}
