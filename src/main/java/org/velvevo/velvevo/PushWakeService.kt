/*
 * Each start posts a low-priority foreground notification titled from the shared background
 * preferences, asks CallHelper for the engine, and schedules wakeRunnable on the main looper 30
 * seconds out. A failed foreground start is only logged, so the engine and the timer still start.
 * Repeated starts reset the timer rather than stacking runs, and onDestroy cancels any pending
 * run.
 */
package org.velvevo.velvevo

import compat.NotificationBuilders
import compat.PeriodicWakeTask
import compat.ServiceForegroundHelper
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.dexterous.flutterlocalnotifications.a_2
import app.audio.webrtc.CallHelper

// Short-lived foreground service started on a wake push: starts the engine
// and runs the posted task 30 seconds later.
class PushWakeService : Service() {
    /**
     * Bound to the main looper, so wakeRunnable runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This one instance is used both to post and to cancel, because removeCallbacks matches the
     * exact Runnable object.
     */
    private val wakeRunnable = PeriodicWakeTask(5, this)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        handler.removeCallbacks(wakeRunnable)
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        try {
            startForegroundNotification()
        } catch (e: Exception) {
            Log.w("PushWakeService", "startForeground failed", e)
        }
        CallHelper.getOrCreateEngine(this)
        // Example: a second push at 20 s cancels the run due at 30 s and schedules a new one at 50
        // s.
        handler.removeCallbacks(wakeRunnable)
        handler.postDelayed(wakeRunnable, 30_000L)
        // Not sticky: if the service is killed it is not recreated, and the pending run is lost
        // with it.
        return START_NOT_STICKY
    }

    private fun startForegroundNotification() {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The title is read from the same "velvevo_background" preferences that KeepAliveService
        // uses.
        val title =
            getSharedPreferences("velvevo_background", Context.MODE_PRIVATE)
                .getString("title", null) ?: "Chatem"

        if (Build.VERSION.SDK_INT >= 26) {
            a_2.k()
            val channel = NotificationBuilders.createPushChannel(title)
            NotificationBuilders.configureChannel(channel)
            nm.createNotificationChannel(channel)
        }

        val builder =
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationBuilders.createPushBuilder(this)
            } else {
                @Suppress("DEPRECATION")
                Notification.Builder(this).setPriority(Notification.PRIORITY_MIN)
            }

        val notification = builder
            .setSmallIcon(2131165302)
            .setColor(0xFFE8590C.toInt())
            .setContentTitle(title)
            .setShowWhen(false)
            .setOnlyAlertOnce(true)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
        // From API 29 the helper starts the service with the data-sync type. Before that it uses
        // the untyped call with notification id 7002.
        if (Build.VERSION.SDK_INT >= 29) {
            ServiceForegroundHelper.startForegroundDataSync(this, notification)
        } else {
            @Suppress("DEPRECATION")
            startForeground(7002, notification)
        }
    }

}
