// Stand-in for CameraX's camera2 interop pair: first the camera source, second the camera listener.
package interop;

public class Camera2Bundle {
    public final Object first;
    public final Object second;

    public Camera2Bundle(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
