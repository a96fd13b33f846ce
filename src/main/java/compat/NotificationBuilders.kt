/*
 * Channels and builders meet only through the id constants, so a builder's notifications land in
 * whichever channel was registered under the same id. Both channel factories use the lowest
 * importance.
 */
package compat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

/** Notification channels and builders (API 26+) of the keep-alive, push-wake and ongoing-call notifications. */
object NotificationBuilders {
    const val KEEP_ALIVE_CHANNEL = "velvevo_keepalive"
    const val PUSH_CHANNEL = "velvevo_push"
    const val CALL_CHANNEL = "velvevo_call_ongoing"

    /**
     * The name argument is the label users see for the channel in system settings.
     */
    fun createKeepAliveChannel(name: String) = NotificationChannel(KEEP_ALIVE_CHANNEL, name, NotificationManager.IMPORTANCE_MIN)

    fun createPushChannel(title: String) = NotificationChannel(PUSH_CHANNEL, title, NotificationManager.IMPORTANCE_MIN)

    /** A silent service channel: no sound, no vibration, no badge. */
    fun configureChannel(channel: NotificationChannel) {
        // Sound, vibration and badge settings only take effect if applied before the channel is
        // registered.
        channel.setSound(null, null)
        channel.enableVibration(false)
        channel.setShowBadge(false)
    }

    fun createKeepAliveBuilder(context: Context) = Notification.Builder(context, KEEP_ALIVE_CHANNEL)

    fun createPushBuilder(context: Context) = Notification.Builder(context, PUSH_CHANNEL)

    fun createCallBuilder(context: Context) = Notification.Builder(context, CALL_CHANNEL)
}
