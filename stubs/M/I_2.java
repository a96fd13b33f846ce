// Stand-in for a CameraX camera-registry listener entry; a is the provider that owns it.
package M;

public class I_2 {
    public final Object a;

    public I_2(Object owner) {
        this.a = owner;
    }
}
