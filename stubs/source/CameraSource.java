// Stand-in for CameraX's camera2 interop camera source.
package source;

public class CameraSource {
}
