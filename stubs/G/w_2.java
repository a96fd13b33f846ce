// Stand-in for CameraX's internal init state.
package G;

public enum w_2 {
    UNINITIALIZED, INITIALIZING, INITIALIZING_ERROR, INITIALIZED, SHUTDOWN
}
