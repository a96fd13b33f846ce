package app.audio.webrtc

import android.view.WindowManager

/**
 * Handler of the org.velvevo/secure channel: setSecure {on} stores the wish in
 * [CallHelper.secureWindow] (applied by MainActivity on each creation) and applies it to the
 * tracked activity's window at once.
 */
class SecureMethodHandler(val kind: Int) : plugin.MethodCallHandler {
    override fun onMethodCall(call: plugin.MethodCall, result: channel.MethodCallResult) {
        if (call.method != "setSecure") return result.notImplemented()
        val on = call.argument("on") == true
        CallHelper.secureWindow = on
        val window = CallHelper.activityRef?.get()?.window
        if (on) window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        result.success(true)
    }
}
