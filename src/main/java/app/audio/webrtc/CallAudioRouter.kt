package app.audio.webrtc

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build

/**
 * Call audio routing on the org.velvevo/calls channel. While routing is active the audio is in
 * communication mode and the chosen route (earpiece, speaker, bluetooth, headset) is set through
 * the communication-device API from API 31, the speakerphone before. Route states reach Dart
 * through [routeStateListener].
 */
object CallAudioRouter {
    @JvmField @Volatile var routingActive: Boolean = false
    var appContext: Context? = null
    var activityProvider: (() -> Any?)? = null
    var routeStateListener: ((Map<String, Any?>) -> Unit)? = null
    private var route: String? = null
    private var deviceListener: CommunicationDeviceListener? = null

    fun handleMethodCall(call: plugin.MethodCall, result: channel.MethodCallResult): Boolean {
        when (call.method) {
            "startAudioRouting" -> { start(); result.success(state()) }
            "stopAudioRouting" -> { stop(); result.success(true) }
            "setAudioRoute" -> { route = call.argument("route") as String?; result.success(routingActive && applyRoute()) }
            else -> return false
        }
        return true
    }

    /** Re-applies the chosen route and reports the state, e.g. once the Bluetooth permission is answered. */
    @JvmStatic fun scheduleRefresh() {
        CallHelper.mainHandler.post { if (routingActive) applyRoute() }
    }

    fun report() {
        if (routingActive) routeStateListener?.invoke(state())
    }

    private fun audioManager() = appContext!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private fun start() {
        val am = audioManager()
        routingActive = true
        am.mode = AudioManager.MODE_IN_COMMUNICATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (deviceListener == null) {
                val listener = DeviceCompatFactory(1)() as CommunicationDeviceListener
                am.addOnCommunicationDeviceChangedListener(appContext!!.mainExecutor, listener)
                deviceListener = listener
            }
            // Bluetooth devices need this permission; the answer (4711) triggers scheduleRefresh.
            val activity = activityProvider?.invoke() as Activity?
            if (activity != null && activity.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 4711)
            }
        }
        applyRoute()
    }

    private fun stop() {
        val am = audioManager()
        routingActive = false
        route = null
        val helper = DeviceCompatFactory(0)() as Api31Helper?
        if (helper != null) {
            deviceListener?.let { am.removeOnCommunicationDeviceChangedListener(it) }
            deviceListener = null
            helper.clear(am)
        } else {
            @Suppress("DEPRECATION")
            am.isSpeakerphoneOn = false
        }
        am.mode = AudioManager.MODE_NORMAL
    }

    // Sets the chosen route (none chosen: the system's) and reports the state; false when the route is not available.
    private fun applyRoute(): Boolean {
        val am = audioManager()
        val wanted = route
        val helper = DeviceCompatFactory(0)() as Api31Helper?
        val ok = when {
            wanted == null -> true
            helper != null -> helper.setRoute(am, wanted)
            wanted == "speaker" || wanted == "earpiece" -> {
                @Suppress("DEPRECATION")
                am.isSpeakerphoneOn = wanted == "speaker"
                true
            }
            else -> false
        }
        report()
        return ok
    }

    private fun state(): Map<String, Any?> {
        val am = audioManager()
        val helper = DeviceCompatFactory(0)() as Api31Helper?
        @Suppress("DEPRECATION")
        return when {
            helper != null -> mapOf("active" to routingActive, "route" to helper.current(am), "available" to helper.available(am))
            else -> mapOf("active" to routingActive, "route" to if (am.isSpeakerphoneOn) "speaker" else "earpiece",
                "available" to listOf("earpiece", "speaker"))
        }
    }
}
