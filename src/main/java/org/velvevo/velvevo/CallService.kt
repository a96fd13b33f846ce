/*
 * Builds an ongoing call notification from the start intent's extras, puts the service in the
 * foreground with it, and then takes a partial wake lock and a Wi-Fi lock. The builder, the end
 * button and the foreground call each depend on the API level. If the foreground start throws, the
 * service stops itself before any lock is taken. The two lock fields are shared: onStartCommand
 * creates a lock only when its field is null, and onDestroy releases both and clears them.
 */
package org.velvevo.velvevo

import compat.NotificationBuilders
import compat.ServiceForegroundHelper
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.util.Log
import app.audio.webrtc.CallNotifications

// Foreground service for an ongoing call: shows a call notification and holds
// a wake lock and a Wi-Fi lock until the service is destroyed.
class CallService : Service() {
    /**
     * Stays null until the first acquire succeeds. Later start commands reuse the lock instead of
     * stacking new ones.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each extra falls back to a default when the intent or the extra is missing.
        val name = intent?.getStringExtra("name") ?: "Chatem"
        val text = intent?.getStringExtra("text") ?: ""
        val endLabel = intent?.getStringExtra("end") ?: "End"
        // The avatar bytes may be null here. The result is null-checked before it is used as the
        // large icon.
        val avatar = CallNotifications.circularAvatar(intent?.getByteArrayExtra("avatar"))
        val openIntent = CallNotifications.activityIntent(4, this, "org.velvevo.call.SHOW")
        val endIntent = CallNotifications.broadcastIntent(5, this, "org.velvevo.call.END")

        val n =
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationBuilders.createCallBuilder(this)
            } else {
                @Suppress("DEPRECATION")
                Notification.Builder(this).setPriority(Notification.PRIORITY_LOW)
            }
        n.setSmallIcon(2131165302)
            .setColor(ACCENT)
            .setContentTitle(name)
            .setContentText(text)
            .setCategory(Notification.CATEGORY_CALL)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setUsesChronometer(true)
            .setContentIntent(openIntent)
        if (avatar != null) {
            n.setLargeIcon(avatar)
        }
        // From API 31 the end button comes from CallStyle around endIntent, so endLabel is not
        // used there. Older versions add a plain action without an icon, labelled endLabel.
        if (Build.VERSION.SDK_INT >= 31) {
            n.setStyle(Notification.CallStyle.forOngoingCall(CallNotifications.callerPerson(name, avatar), endIntent))
        } else {
            @Suppress("DEPRECATION")
            n.addAction(Notification.Action.Builder(null, endLabel, endIntent).build())
        }
        val built = n.build()

        // Any failure here, including one from the no-type fallback, stops the service and skips
        // both locks. No lock is therefore acquired by a service that never reached the
        // foreground.
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                // Prefer the microphone foreground-service type; fall back to
                // starting without it if the system refuses.
                try {
                    ServiceForegroundHelper.startForegroundMicrophone(this, built)
                } catch (e: SecurityException) {
                    Log.w("CallService", "microphone type refused", e)
                    ServiceForegroundHelper.startForegroundNoType(this, built)
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                ServiceForegroundHelper.startForegroundNoType(this, built)
            } else {
                // Pre-Q: no type argument exists.
                @Suppress("DEPRECATION")
                startForeground(7102, built)
            }
        } catch (e: Exception) {
            Log.w("CallService", "startForeground failed", e)
            stopSelf()
            return START_NOT_STICKY
        }

        // A lock failure is only logged. The call goes on without that lock.
        try {
            if (wakeLock == null) {
                val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                @Suppress("DEPRECATION")
                val lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "velvevo:call")
                // 4 * 60 * 60 * 1000 = 14,400,000 ms, so the wake lock lapses after four hours
                // even if onDestroy never runs.
                lock.acquire(4 * 60 * 60 * 1000L)
                wakeLock = lock
            }
        } catch (e: Exception) {
            Log.w("CallService", "wake lock failed", e)
        }
        try {
            if (wifiLock == null) {
                val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
                val mode =
                    if (Build.VERSION.SDK_INT >= 29) {
                        WifiManager.WIFI_MODE_FULL_LOW_LATENCY
                    } else {
                        @Suppress("DEPRECATION")
                        WifiManager.WIFI_MODE_FULL_HIGH_PERF
                    }
                val lock = wm.createWifiLock(mode, "velvevo:call")
                // Because reference counting is off, the single release in onDestroy frees the
                // lock.
                lock.setReferenceCounted(false)
                lock.acquire()
                wifiLock = lock
            }
        } catch (e: Exception) {
            Log.w("CallService", "wifi lock failed", e)
        }
        // Not sticky: if the process is killed, the service is not recreated, so the notification
        // and locks do not come back on their own.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Each lock is released in its own try, so a failure on the wake lock still lets the Wi-Fi
        // lock go. isHeld skips a lock that is no longer held, such as the wake lock after its
        // four-hour timeout.
        try {
            val lock = wakeLock
            if (lock != null && lock.isHeld) lock.release()
        } catch (e: Exception) {
            Log.w("CallService", "release failed", e)
        }
        // Fields are cleared even when release threw, so a later start creates fresh locks.
        wakeLock = null
        try {
            val lock = wifiLock
            if (lock != null && lock.isHeld) lock.release()
        } catch (e: Exception) {
            Log.w("CallService", "release failed", e)
        }
        wifiLock = null
        super.onDestroy()
    }

    internal companion object {
        /**
         * The hex literal exceeds Int.MAX_VALUE, so toInt() turns it into a negative Int holding
         * the same ARGB bits.
         */
        const val ACCENT = 0xFFE8590C.toInt()
    }
}
