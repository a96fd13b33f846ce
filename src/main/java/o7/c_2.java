package o7;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * Minimal atomic long counter using AtomicLongFieldUpdater.
 */
public final class c_2 {

    /**
     * Found by field name; "a" must stay a volatile long or class initialization throws.
     */
    public static final AtomicLongFieldUpdater<c_2> b =
            AtomicLongFieldUpdater.newUpdater(c_2.class, "a");

    @SuppressWarnings("unused") // Updated via AtomicLongFieldUpdater
    public volatile long a;

    @Override
    public final String toString() {
        return String.valueOf(a);
    }
}
