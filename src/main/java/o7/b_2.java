package o7;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Minimal atomic int counter using AtomicIntegerFieldUpdater.
 */
public final class b_2 {

    /**
     * The updater finds field "a" by name, so renaming it or dropping volatile makes class
     * initialization throw.
     */
    public static final AtomicIntegerFieldUpdater<b_2> b =
            AtomicIntegerFieldUpdater.newUpdater(b_2.class, "a");

    @SuppressWarnings("unused") // Updated via AtomicIntegerFieldUpdater
    public volatile int a;

    /**
     * Decrements the current value by 1.
     *
     * @return The new decremented value.
     */
    public final int a() {
        // Wraps on underflow: Integer.MIN_VALUE minus 1 gives Integer.MAX_VALUE.
        return b.decrementAndGet(this);
    }

    @Override
    public final String toString() {
        return String.valueOf(a);
    }
}
