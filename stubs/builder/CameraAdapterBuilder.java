// Stand-in for the builder of CameraX's camera-pipe CameraFactoryAdapter.
package builder;

import adapter.CameraCoordinator;
import android.content.Context;
import camera.ThreadConfig;
import interop.Camera2Bundle;
import pipe.CameraPipe;
import settings.CameraSettings;

public class CameraAdapterBuilder {
    public Context context;
    public ThreadConfig threadConfig;
    public CameraPipe cameraPipe;
    public Camera2Bundle camera2Callbacks;
    public CameraCoordinator coordinator;
    public CameraSettings settings;
}
