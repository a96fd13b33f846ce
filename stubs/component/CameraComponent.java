// Stand-in for CameraX's camera-pipe app component; cameraPipe is a lazy value giving the CameraPipe.
package component;

import adapter.CameraCoordinator;
import settings.CameraSettings;

public class CameraComponent {
    public final Object cameraPipe;
    public final CameraCoordinator coordinator;
    public final CameraSettings settings;

    public CameraComponent(Object cameraPipe, CameraCoordinator coordinator, CameraSettings settings) {
        this.cameraPipe = cameraPipe;
        this.coordinator = coordinator;
        this.settings = settings;
    }
}
