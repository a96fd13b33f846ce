// Stand-in for CameraX's camera2 capture-callback forwarder.
package adapter;

import android.hardware.camera2.CameraCaptureSession;

public class CaptureDelegate extends camera.CaptureHolder {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureDelegate(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
