// Stand-in for CameraX's camera2 capture-callback holder.
package camera;

public class CaptureHolder {
}
