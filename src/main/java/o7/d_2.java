package o7;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Minimal atomic reference holder using AtomicReferenceFieldUpdater.
 */
public final class d_2 {

    /**
     * Compares by reference, not equals(); "a" must stay a volatile Object field.
     */
    public static final AtomicReferenceFieldUpdater<d_2, Object> b =
            AtomicReferenceFieldUpdater.newUpdater(d_2.class, Object.class, "a");

    @SuppressWarnings("unused") // Updated via AtomicReferenceFieldUpdater
    public volatile Object a;

    /**
     * Atomically sets the reference to the given updated value if the current value matches the expected one.
     *
     * @param expect The expected current value.
     * @param update The new value.
     * @return True if successful, false if the actual value did not match the expected one.
     */
    public final boolean a(Object expect, Object update) {
        // Retries only while the field still holds expect by identity after a failed swap; any
        // other value seen ends with false.
        while (true) {
            if (b.compareAndSet(this, expect, update)) {
                return true;
            }
            if (b.get(this) != expect) {
                return false;
            }
        }
    }

    @Override
    public final String toString() {
        return String.valueOf(a);
    }
}
