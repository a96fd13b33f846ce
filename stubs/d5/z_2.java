// Stand-in for Guava's map builder used as a multimap's backing store (a creates it); keeps insertion order.
package d5;

import java.util.LinkedHashMap;

public final class z_2 extends LinkedHashMap<Object, Object> {
    public static z_2 a() {
        return new z_2();
    }
}
