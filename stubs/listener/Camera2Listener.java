// Stand-in for CameraX's camera2 listener.
package listener;

public class Camera2Listener {
}
