// Stand-in for CameraX's camera2 interop configuration.
package adapter;

import interop.Camera2Bundle;

public class InteropConfig {
    public final Camera2Bundle bundle;

    public InteropConfig(Camera2Bundle bundle) {
        this.bundle = bundle;
    }
}
