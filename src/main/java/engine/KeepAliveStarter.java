package engine;

import android.content.Context;

import app.audio.webrtc.CallNotifications;

/** Starts the keep-alive service after a boot or an update: the same start as the background channel's "start". */
public final class KeepAliveStarter {
    public static void start(Context context) {
        CallNotifications.startKeepAlive(context);
    }
}
