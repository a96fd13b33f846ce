// Stand-in for Media3's C constants: a = UUID_NIL.
package M0;

import java.util.UUID;

public final class g_2 {
    public static final UUID a = new UUID(0L, 0L);
}
