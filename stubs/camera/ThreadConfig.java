// Stand-in for CameraX's CameraThreadConfig.
package camera;

import java.util.concurrent.Executor;

public class ThreadConfig {
    /**
     * Only the camera executor is held here; CameraX's CameraThreadConfig also carries a scheduler
     * Handler.
     */
    public final Executor executor;

    public ThreadConfig(Executor executor) {
        this.executor = executor;
    }
}
