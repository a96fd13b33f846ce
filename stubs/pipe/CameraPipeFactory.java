// Stand-in for CameraPipe construction.
package pipe;

public final class CameraPipeFactory {
    private CameraPipeFactory() {
    }

    public static CameraPipe create(PipeParams params) {
        return new CameraPipe(params);
    }
}
