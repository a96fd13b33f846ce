package launcher;

import channel.MethodCallResult;
import flow.ResultReporter;

/**
 * Opens a URI in another app (PluginTask kind 5 starts the ACTION_VIEW intent) and then answers
 * the call with the value it is given.
 */
public final class LauncherPlugin implements ResultReporter {
    @Override
    public void report(MethodCallResult result, Object value) {
        result.success(value);
    }
}
