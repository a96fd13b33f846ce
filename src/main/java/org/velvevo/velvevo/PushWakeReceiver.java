package org.velvevo.velvevo;

import app.audio.webrtc.SpeechStartupTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Receiver for data pushes. For a message of type "m" it starts the
 * PushWakeService in the foreground; if the KeepAliveService is already
 * running, or the service cannot be started, only the engine is started.
 */
public final class PushWakeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        // Objects.equals() accepts a missing "t" extra; every type other than "m" is ignored.
        if (!java.util.Objects.equals(intent.getStringExtra("t"), "m")) return;

        Context appContext = context.getApplicationContext();
        // With KeepAliveService running, no second foreground service is started.
        if (KeepAliveService.getRunning()) {
            new Handler(Looper.getMainLooper()).post(new SpeechStartupTask(appContext, 0));
            return;
        }
        try {
            Intent serviceIntent = new Intent(appContext, PushWakeService.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 on, a start from the background has to go through
                // startForegroundService().
                appContext.startForegroundService(serviceIntent);
            } else {
                appContext.startService(serviceIntent);
            }
        } catch (Exception e) {
            Log.w("PushWakeService", "could not start the foreground service, starting the engine only", e);
            // Same main-looper engine start as the running case, so a push is never dropped.
            new Handler(Looper.getMainLooper()).post(new SpeechStartupTask(appContext, 0));
        }
    }
}
