package app.audio.webrtc

import android.media.AudioDeviceInfo
import android.media.AudioManager

/** Reports a change of the communication device (API 31+) as a new route state. */
class CommunicationDeviceListener : AudioManager.OnCommunicationDeviceChangedListener {
    override fun onCommunicationDeviceChanged(device: AudioDeviceInfo?) = CallAudioRouter.report()
}
