// Stand-in for a library value built from a Context (the application context) and pushed to a state.Holder.
package support;

import android.content.Context;

public final class ContextValues {
    public final Context context;

    private ContextValues(Context context) {
        this.context = context;
    }

    public static ContextValues from(Context context) {
        return new ContextValues(context.getApplicationContext());
    }
}
