// Stand-in for CameraX's LifecycleCameraRepository.Key.
package c0;

public class a_2 {
}
