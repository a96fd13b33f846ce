// Stand-in for CameraX's camera2 interop listener (the second half of interop.Camera2Bundle).
package events;

public class CameraListener {
}
