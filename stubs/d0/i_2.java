// Stand-in for androidx.collection's LruCache: a get, b put.
package d0;

public final class i_2 extends android.util.LruCache<Object, Object> {
    public i_2(int maxSize) {
        super(maxSize);
    }

    public Object a(Object key) {
        return get(key);
    }

    public Object b(Object key, Object value) {
        return put(key, value);
    }
}
