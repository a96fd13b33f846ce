// Stand-in for flutter_webrtc's AudioSwitchManager: only the audio-session management switch.
package com.cloudwebrtc.webrtc.audio;

public class AudioSwitchManager {
    public static boolean audioSessionManagementEnabled = true;

    public static void setAudioSessionManagementEnabled(boolean enabled) {
        audioSessionManagementEnabled = enabled;
    }
}
