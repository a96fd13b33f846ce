// Stand-in for flutter_webrtc's AnyThreadSink: b = the main-thread error(...) on the wrapped event sink.
package com.cloudwebrtc.webrtc.utils;

public class AnyThreadSink {
    public plugin.EventSink sink;

    public static void b(AnyThreadSink s, String code, String message, Object details) {
        s.sink.error(code, message, details);
    }
}
