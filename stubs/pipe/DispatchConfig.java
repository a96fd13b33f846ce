// Stand-in for CameraPipe's thread configuration; defaults is the Kotlin default-arguments mask.
package pipe;

import dispatch.ExecutorDispatcher;

public class DispatchConfig {
    public final ExecutorDispatcher dispatcher;
    public final int defaults;

    public DispatchConfig(ExecutorDispatcher dispatcher, int defaults) {
        this.dispatcher = dispatcher;
        this.defaults = defaults;
    }
}
