package app.audio.webrtc

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import engine.EnginePlugin
import engine.EnginePluginBinding
import plugin.MethodChannel

// Channel org.velvevo/referrer: getInstallReferrer answers the store's install referrer string, or
// null when the store's referrer service cannot give one.
object ReferrerPlugin : EnginePlugin, plugin.MethodCallHandler {
    private var appContext: Context? = null

    override fun onAttachedToEngine(binding: EnginePluginBinding) {
        appContext = binding.applicationContext
        MethodChannel(binding.binaryMessenger, "org.velvevo/referrer").setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: EnginePluginBinding) {
        appContext = null
        MethodChannel(binding.binaryMessenger, "org.velvevo/referrer").setMethodCallHandler(null)
    }

    override fun onMethodCall(call: plugin.MethodCall, result: channel.MethodCallResult) {
        if (call.method != "getInstallReferrer") return result.notImplemented()
        val client = InstallReferrerClient.newBuilder(appContext).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                val ok = responseCode == InstallReferrerClient.InstallReferrerResponse.OK
                result.success(if (ok) client.installReferrer.installReferrer else null)
                client.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {}
        })
    }
}
