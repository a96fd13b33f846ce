package app.audio.webrtc

import android.content.SharedPreferences

/** Holds the "velvevo_background" preferences the keep-alive notification is built from. */
class NotificationStore {
    lateinit var prefs: SharedPreferences
}
