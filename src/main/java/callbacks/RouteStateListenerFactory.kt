package callbacks

import app.audio.webrtc.CallHelper

/** Route-state listener of the call audio router: hands each route state to Dart as audioRouteChanged on the calls channel. */
class RouteStateListenerFactory(val kind: Int) : (Map<String, Any?>) -> Unit {
    override fun invoke(state: Map<String, Any?>) {
        CallHelper.mainHandler.post { CallHelper.callsChannel?.invokeMethod("audioRouteChanged", state) }
    }
}
