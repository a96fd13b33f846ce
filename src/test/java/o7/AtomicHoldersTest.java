/*
 * A counter set to the lowest int must come back as the highest, and a swap must fail for an equal
 * but separate string yet succeed for the held one.
 */
package o7;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Atomic holders (K2): decrement wraps, compare-and-set by identity. */
public class AtomicHoldersTest {
    @Test
    public void decrementAndCompareByIdentity() {
        b_2 counter = new b_2();
        counter.a = Integer.MIN_VALUE;
        assertEquals(Integer.MAX_VALUE, counter.a());
        d_2 ref = new d_2();
        String current = new String("x");
        ref.a = current;
        // new String gives an equal but distinct object, so only a comparison by reference rejects
        // it.
        assertEquals(false, ref.a(new String("x"), "y"));
        assertEquals(true, ref.a(current, "y"));
        assertEquals("y", ref.toString());
    }
}
