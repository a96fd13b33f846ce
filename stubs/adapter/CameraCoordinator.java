// Stand-in for CameraX's CameraCoordinator (concurrent-camera coordinator).
package adapter;

public class CameraCoordinator {
}
