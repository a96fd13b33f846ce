// Stand-in for flutter_webrtc's FrameCapturer (a = its posted lambda body; no video frames exist here).
package com.cloudwebrtc.webrtc.record;

public class FrameCapturer {
    public static void a(FrameCapturer capturer) {
    }
}
