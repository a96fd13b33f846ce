// Stand-in for CameraX's camera-pipe settings.
package settings;

public class CameraSettings {
}
