package app.audio.webrtc

import android.media.AudioDeviceInfo
import android.media.AudioManager

/** Call routes through the communication-device API (API 31+), by route name. */
class Api31Helper {
    fun setRoute(am: AudioManager, route: String): Boolean {
        val device = am.availableCommunicationDevices.firstOrNull { routeOf(it.type) == route } ?: return false
        return am.setCommunicationDevice(device)
    }

    fun current(am: AudioManager): String? = am.communicationDevice?.let { routeOf(it.type) }

    fun available(am: AudioManager): List<String> = am.availableCommunicationDevices.mapNotNull { routeOf(it.type) }.distinct()

    fun clear(am: AudioManager) = am.clearCommunicationDevice()

    private fun routeOf(type: Int): String? = when (type) {
        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "earpiece"
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "speaker"
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET -> "bluetooth"
        AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET -> "headset"
        else -> null
    }
}
