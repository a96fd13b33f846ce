// Stand-in for CameraPipe.Config.
package pipe;

import android.content.Context;

public class PipeParams {
    public final Context context;
    public final DispatchConfig dispatch;
    public final PipeBinding binding;

    public PipeParams(Context context, DispatchConfig dispatch, PipeBinding binding) {
        this.context = context;
        this.dispatch = dispatch;
        this.binding = binding;
    }
}
