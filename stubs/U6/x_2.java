// Stand-in for kotlin.collections.IndexedValue under its shortened name: a is the index, b the value.
package U6;

public final class x_2 {
    public final int a;
    public final Object b;

    public x_2(int index, Object value) {
        this.a = index;
        this.b = value;
    }
}
