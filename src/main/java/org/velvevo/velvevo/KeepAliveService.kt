/*
 * Puts the service in the foreground with a low-priority notification whose channel name, title
 * and text come from the "velvevo_background" preferences. The service keeps running only if the
 * persisted "enabled" flag is true. The foreground start comes before the flag check, so even a
 * start that is about to stop first posts its notification. A start that passes the check sets the
 * shared running flag, asks CallHelper for the engine and returns START_STICKY. onDestroy clears
 * the flag.
 */
package org.velvevo.velvevo

import compat.NotificationBuilders
import compat.ServiceForegroundHelper
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.dexterous.flutterlocalnotifications.a_2
import app.audio.webrtc.CallHelper
import app.audio.webrtc.NotificationStore

// Long-running foreground service that keeps the background connection alive
// while the user has enabled it.
class KeepAliveService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // running is set only in onStartCommand and cleared here, so readers see false once the
        // service is gone.
        running = false
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // A new store is made for each start. Its prefs must be assigned before
        // startForegroundNotification reads them.
        val store = NotificationStore()
        store.prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        try {
            startForegroundNotification(store)
        } catch (e: Exception) {
            Log.w("KeepAliveService", "startForeground failed", e)
            stopSelf()
            return START_NOT_STICKY
        }

        // Only keep running while the persisted opt-in is set.
        if (!store.prefs.getBoolean("enabled", false)) {
            stopSelf()
            return START_NOT_STICKY
        }

        // This is reached only after both the foreground start and the opt-in check pass.
        running = true
        CallHelper.getOrCreateEngine(this)
        // Sticky: the system may recreate the service with a null intent. The intent is never
        // read, so such a restart takes the same path.
        return START_STICKY
    }

    private fun startForegroundNotification(store: NotificationStore) {
        val p = store.prefs
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26. The channel name defaults to "Background connection"
        // when the preference is unset.
        if (Build.VERSION.SDK_INT >= 26) {
            a_2.k()
            val name = p.getString("channel_name", null) ?: "Background connection"
            val channel = NotificationBuilders.createKeepAliveChannel(name)
            NotificationBuilders.configureChannel(channel)
            nm.createNotificationChannel(channel)
        }

        // Falls back to an explicit MainActivity intent when the package has no launch entry.
        val launch = packageManager.getLaunchIntentForPackage(packageName)
            ?: Intent(this, MainActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated starts reuse and update one
        // PendingIntent. FLAG_IMMUTABLE stops the sender from filling in the intent.
        val contentIntent = PendingIntent.getActivity(
            this, 0, launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val builder =
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationBuilders.createKeepAliveBuilder(this)
            } else {
                @Suppress("DEPRECATION")
                Notification.Builder(this).setPriority(Notification.PRIORITY_MIN)
            }

        val note =
            builder
                .setSmallIcon(2131165302)
                .setColor(0xFFE8590C.toInt())
                .setContentTitle(p.getString("title", null) ?: "Chatem")
                .setContentText(p.getString("text", null) ?: "")
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build()

        // From API 34 the helper starts the service with the special-use type. Earlier versions
        // use the untyped call with id 7001, which differs from the 7002 and 7102 used by the
        // other services.
        if (Build.VERSION.SDK_INT >= 34) {
            ServiceForegroundHelper.startForegroundSpecialUse(this, note)
        } else {
            @Suppress("DEPRECATION")
            startForeground(7001, note)
        }
    }

    companion object {
        private const val PREFS = "velvevo_background"

        /**
         * Volatile, so reads on other threads see the latest value. The private setter keeps all
         * writes inside this class.
         */
        @JvmStatic @Volatile
        var running: Boolean = false
            private set
    }
}
