/*
 * Each helper pairs a fixed notification id with one foreground-service type, so a service's
 * ongoing notification is identified by the helper it started through.
 */
package compat

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo

/** startForeground with the foreground-service type of each service (the callers check the API level). */
object ServiceForegroundHelper {
    fun startForegroundSpecialUse(service: Service, notification: Notification) =
        service.startForeground(7001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)

    fun startForegroundDataSync(service: Service, notification: Notification) =
        service.startForeground(7002, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)

    fun startForegroundMicrophone(service: Service, notification: Notification) =
        service.startForeground(7102, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)

    /**
     * Shares id 7102 with the microphone helper, so calling either after the other in one service
     * replaces that notification.
     */
    fun startForegroundNoType(service: Service, notification: Notification) =
        service.startForeground(7102, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE)
}
