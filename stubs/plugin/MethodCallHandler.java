// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package plugin;

import channel.MethodCallResult;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodCallResult result);
}
