package app.audio.webrtc;

import android.app.Activity;

import D6.r_2;

/**
 * Screen-capture callback of the main activity (API 34+): tells the Dart side on the background
 * channel that the screen was captured. Without a channel the event is dropped.
 */
public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {
    @Override
    public void onScreenCaptured() {
        r_2 ch = CallHelper.backgroundChannel;
        if (ch != null) ch.c("screenCaptured", null);
    }
}
