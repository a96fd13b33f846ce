// Stand-in for flutter_webrtc's AnyThreadResult: a = the main-thread error(...) on the wrapped result.
package com.cloudwebrtc.webrtc.utils;

public class AnyThreadResult {
    public channel.MethodCallResult result;

    public static void a(AnyThreadResult r, String code, String message, Object details) {
        r.result.error(code, message, details);
    }
}
