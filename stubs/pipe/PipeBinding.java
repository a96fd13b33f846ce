// Stand-in for CameraPipe's camera interop configuration.
package pipe;

import events.CameraListener;
import listener.Camera2Listener;
import source.CameraSource;

public class PipeBinding {
    public final CameraSource source;
    public final CameraListener listener;
    public final Camera2Listener camera2Listener;

    public PipeBinding(CameraSource source, CameraListener listener, Camera2Listener camera2Listener) {
        this.source = source;
        this.listener = listener;
        this.camera2Listener = camera2Listener;
    }
}
