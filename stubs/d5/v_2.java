// Stand-in for Guava's CollectPreconditions under a shortened name: e checkEntryNotNull, f checkNonnegative.
package d5;

public final class v_2 {
    private v_2() {
    }

    public static void e(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        } else if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    public static int f(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
