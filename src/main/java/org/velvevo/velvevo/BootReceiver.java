package org.velvevo.velvevo;

import engine.KeepAliveStarter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Starts the background service after a device boot, an app update,
 * or a quickboot. Only when background operation was enabled.
 */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action == null) return;

        // Each hash case re-checks with equals(), since another action string can share the hash;
        // all other actions return here.
        switch (action.hashCode()) {
            case -1787487905:
                if (!action.equals("android.intent.action.QUICKBOOT_POWERON")) return;
                break;
            case 798292259:
                if (!action.equals("android.intent.action.BOOT_COMPLETED")) return;
                break;
            case 1737074039:
                if (!action.equals("android.intent.action.MY_PACKAGE_REPLACED")) return;
                break;
            default:
                return;
        }

        SharedPreferences prefs =
                context.getSharedPreferences("velvevo_background", Context.MODE_PRIVATE);

        // Nothing starts unless "enabled" in "velvevo_background" is true; a missing entry counts as
        // off.
        if (!prefs.getBoolean("enabled", false)) {
            return;
        }

        // A failed start is only logged, so onReceive() never throws for it.
        try {
            KeepAliveStarter.start(context);
        } catch (Exception e) {
            Log.w("BootReceiver", "could not start the background service", e);
        }
    }
}
