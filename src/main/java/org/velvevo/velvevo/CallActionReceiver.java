package org.velvevo.velvevo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import plugin.MethodChannel;

import app.audio.webrtc.CallHelper;
import app.audio.webrtc.CallNotifications;

/**
 * Receives the decline and end buttons of the call notifications and passes them to Dart on the
 * background channel as "decline" or "end"; a decline first silences the ring. Without a channel
 * the action is kept for takePendingAction.
 */
public final class CallActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String method = "org.velvevo.call.DECLINE".equals(action) ? "decline"
                : "org.velvevo.call.END".equals(action) ? "end" : null;
        if (method == null) return;
        if (method.equals("decline")) CallNotifications.stopRinging(context);
        MethodChannel ch = CallHelper.backgroundChannel;
        if (ch != null) ch.invokeMethod(method, null);
        else CallHelper.INSTANCE.setLastCallAction(method);
    }
}
