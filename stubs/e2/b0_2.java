// Stand-in for Media3's image asset loader: i progress, e HDR wanted, d listener (the sequence loader), f decode executor.
package e2;

import java.util.concurrent.ExecutorService;

public final class b0_2 {
    public int i;
    public boolean e;
    public l0_2.Sequence d;
    public ExecutorService f;
}
