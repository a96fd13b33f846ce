// Stand-in for CameraX's CameraPipe (a camera device here, opened by nothing).
package pipe;

public class CameraPipe {
    public final PipeParams params;

    public CameraPipe(PipeParams params) {
        this.params = params;
    }
}
