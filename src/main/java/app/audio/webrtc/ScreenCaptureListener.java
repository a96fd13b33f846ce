package app.audio.webrtc;

import android.app.Activity;

import plugin.MethodChannel;

/**
 * Screen-capture callback of the main activity (API 34+): tells the Dart side on the background
 * channel that the screen was captured. Without a channel the event is dropped.
 */
public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {
    @Override
    public void onScreenCaptured() {
        MethodChannel ch = CallHelper.backgroundChannel;
        if (ch != null) ch.invokeMethod("screenCaptured", null);
    }
}
