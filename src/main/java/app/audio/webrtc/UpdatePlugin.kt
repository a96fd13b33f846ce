package app.audio.webrtc

import android.content.Context
import android.content.Intent
import engine.EnginePlugin
import engine.EnginePluginBinding
import plugin.MethodChannel
import java.io.File

// Channel org.velvevo/update: install {path} hands a downloaded update package to the package
// installer as a content URI of UpdateFileProvider, so the file must lie under its configured paths.
object UpdatePlugin : EnginePlugin, plugin.MethodCallHandler {
    const val AUTHORITY = "org.velvevo.velvevo.updates"
    private var appContext: Context? = null

    override fun onAttachedToEngine(binding: EnginePluginBinding) {
        appContext = binding.applicationContext
        MethodChannel(binding.binaryMessenger, "org.velvevo/update").setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: EnginePluginBinding) {
        appContext = null
        MethodChannel(binding.binaryMessenger, "org.velvevo/update").setMethodCallHandler(null)
    }

    override fun onMethodCall(call: plugin.MethodCall, result: channel.MethodCallResult) {
        if (call.method != "install") return result.notImplemented()
        val path = call.argument("path") as String?
        val context = appContext
        if (path == null || context == null) return result.error("args", "path", null)
        try {
            val uri = j0.b_2.getUriForFile(context, AUTHORITY, File(path))
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
            result.success(true)
        } catch (e: Exception) {
            result.error("failed", e.toString(), null)
        }
    }
}
