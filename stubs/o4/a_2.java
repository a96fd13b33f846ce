// Stand-in for Dagger's DoubleCheck: wraps a factory as a provider.
package o4;

public final class a_2 implements c_2 {
    public final Object X;

    private a_2(Object factory) {
        this.X = factory;
    }

    public static c_2 a(Object factory) {
        return new a_2(factory);
    }
}
