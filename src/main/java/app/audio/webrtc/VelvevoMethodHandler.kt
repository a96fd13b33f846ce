/*
 * Answers platform method calls by branching first on the mode fixed at construction and then on
 * the method name. Mode 0 schedules or cancels the two named network-probe jobs, mode 1 runs the
 * keep-alive service and reports device facts, mode 2 drives call notifications and the
 * ongoing-call service, and any other mode serves on-device speech recognition. The keep-alive
 * branch keeps its settings in the "velvevo_background" preferences: "start" and "stop" write them
 * and "info" reads them back. The speech calls run recognizer work on the executor from
 * SpeechRecognitionHelper and post delayed cleanup to its main handler, using the recognizer as
 * the token. Separately, b builds its result from a configuration's name and callback.
 */
package app.audio.webrtc

import P0.P_2

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.os.Vibrator
import android.speech.SpeechRecognizer
import android.telephony.TelephonyManager
import android.util.Log

import org.velvevo.velvevo.CallService
import org.velvevo.velvevo.KeepAliveService

class VelvevoMethodHandler(val context: Context, val mode: Int) : plugin.MethodCallHandler, p2.a_2 {
    // Opens the database in the no-backup directory.
    override fun b(configuration: P_2): p2.b_2 {
        // A null c fails the cast to the callback type and throws before the name is checked.
        val name = configuration.b as String?
        val callback = configuration.c as B.d_2
        // A null or empty name is rejected here, so nothing is created for an unnamed
        // configuration.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return q2.i_2(context, name, callback, true, true)
    }
    override fun onMethodCall(call: plugin.MethodCall, result: channel.MethodCallResult) {
    // Each of modes 0 to 2 wraps its work in a catch, but the speech branch does not, so
    // exceptions there reach the caller unless a step catches them itself.
    when (mode) {
        // 0: network probe work
        0 -> { try {
            when (call.method) {
                "schedule" -> { CallNotifications.scheduleNetProbes(context); result.success(true) }
                "cancel" -> {
                    // The same object is passed into each Q2.c_2 call and also used to submit it,
                    // once for each probe name.
                    val wm = H2.p.c(context)
                    wm.d.h(Q2.c_2(wm, "velvevo_netprobe_quiet", true))
                    wm.d.h(Q2.c_2(wm, "velvevo_netprobe_any", true))
                    result.success(true)
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // Any exception is reported as error code "failed" carrying the exception text, and
            // the method name is logged.
            Log.w("VelvevoEngine", "netprobe ${call.method} failed", e); result.error("failed", e.toString(), null)
        } }
        // 1: background keep-alive and device info
        1 -> { try {
            when (call.method) {
                "info" -> {
                    // Each value is read at call time. For example, getIdentifier returns 0 when
                    // no google_app_id string resource exists, which makes firebaseConfigured
                    // false, and "enabled" is false when it was never stored.
                    result.success(mapOf(
                        "firebaseConfigured" to (
                            context.resources.getIdentifier("google_app_id", "string", context.packageName) != 0),
                        "ignoringBatteryOptimizations" to
                            (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                                .isIgnoringBatteryOptimizations(context.packageName),
                        "running" to KeepAliveService.running,
                        "enabled" to context.getSharedPreferences("velvevo_background", Context.MODE_PRIVATE)
                            .getBoolean("enabled", false),
                    ))
                }
                "stop" -> {
                    // The flag is cleared before the service is stopped, so a later "info" call
                    // reports the feature off even when no service was running.
                    val editor = context.getSharedPreferences("velvevo_background", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("enabled", false)
                    editor.apply()
                    context.stopService(Intent(context, KeepAliveService::class.java))
                    result.success(true)
                }
                "start" -> {
                    val prefs = context.getSharedPreferences("velvevo_background", Context.MODE_PRIVATE)
                    // A missing argument leaves the stored value in place. A start that passes
                    // only a title keeps the text and channel name saved by an earlier start.
                    val title = call.argument("title") as String?
                    val text = call.argument("text") as String?
                    val channel = call.argument("channelName") as String?
                    val editor = prefs.edit()
                    editor.putBoolean("enabled", true)
                    if (title != null) editor.putString("title", title)
                    if (text != null) editor.putString("text", text)
                    if (channel != null) editor.putString("channel_name", channel)
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // reads through these preferences after this line already see the new values.
                    editor.apply()
                    CallNotifications.startKeepAlive(context)
                    result.success(true)
                }
                "requestBatteryExemption" -> result.success(CallHelper.requestBatteryExemption(context))
                "simCountry" -> {
                    // Country from the SIM, falling back to the network country.
                    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    // A SIM country that is not exactly two characters long falls through to the
                    // network country. If neither qualifies, or there is no telephony service,
                    // null is returned.
                    val country = telephony?.simCountryIso?.takeIf { it.length == 2 }
                        ?: telephony?.networkCountryIso?.takeIf { it.length == 2 }
                    result.success(country)
                }
                "netInfo" -> result.success(CallHelper.collectDeviceState(context))
                else -> result.notImplemented()
            }
        } catch (e: Exception) { Log.w("VelvevoEngine", "${call.method} failed", e); result.error("failed", e.toString(), null) } }
        // 2: call notifications
        2 -> { try {
            // Before API 34 full-screen intents are not gated, so the answer is true. From API 34
            // on, NotificationManager decides.
            when (call.method) {
                "canUseFullScreenIntent" -> result.success(
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                            .canUseFullScreenIntent(),
                )
                "openFullScreenIntentSettings" -> {
                    CallHelper.openFullScreenIntentSettings(context)
                    result.success(true)
                }
                "takePendingAction" -> {
                    // The pending action is handed out only once: a second call returns null until
                    // something sets it again.
                    val a = CallHelper.lastCallAction
                    CallHelper.lastCallAction = null
                    result.success(a)
                }
                "setProximity" ->
                    { CallHelper.setProximityWakeLock(context, (call.argument("on") as Any?) == true); result.success(true) }
                "showIncoming" -> {
                    // Each missing text argument falls back to a fixed label, and the avatar may
                    // be null.
                    CallNotifications.showIncomingCall(
                        context,
                        call.argument("name") as String? ?: "Chatem",
                        call.argument("text") as String? ?: "",
                        call.argument("answer") as String? ?: "Answer",
                        call.argument("decline") as String? ?: "Decline",
                        call.argument("channelName") as String? ?: "Calls",
                        call.argument("avatar") as ByteArray?,
                    )
                    (CallHelper.activityRef?.get() as Activity?)
                        ?.let { CallHelper.setShowOverLockscreen(it, true) }
                    result.success(true)
                }
                "cancelIncoming" -> {
                    // The shared ringtone reference is cleared before stopping it. Errors from
                    // stop or from the vibrator are swallowed, so the notification below is still
                    // cancelled.
                    val ringtone = CallNotifications.activeRingtone
                    if (ringtone != null) {
                        CallNotifications.activeRingtone = null
                        try {
                            ringtone.stop()
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                            vibrator?.cancel()
                        } catch (_: Exception) {}
                    }
                    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                        .cancel(7101)
                    // The incoming-call notification is removed by its fixed id whether or not a
                    // ringtone was playing.
                    result.success(true)
                }
                "startOngoing" -> {
                    // The channel is ensured under the given name, defaulting to "Calls", before
                    // the call service starts.
                    CallNotifications.ensureChannel(context, call.argument("channelName") as String? ?: "Calls")
                    CallNotifications.startCallService(
                        context,
                        call.argument("name") as String? ?: "Chatem",
                        call.argument("text") as String? ?: "",
                        call.argument("end") as String? ?: "End",
                        call.argument("avatar") as ByteArray?,
                    )
                    result.success(true)
                }
                "stopOngoing" -> {
                    // This undoes "startOngoing" and "setProximity": the service stops, the
                    // proximity wake lock is released and showing over the lock screen is turned
                    // off if the activity is still alive.
                    context.stopService(Intent(context, CallService::class.java))
                    CallHelper.setProximityWakeLock(context, false)
                    (CallHelper.activityRef?.get() as Activity?)
                        ?.let { CallHelper.setShowOverLockscreen(it, false) }
                    result.success(true)
                }
                else -> if (!CallAudioRouter.handleMethodCall(call, result as channel.MethodCallResult)) result.notImplemented()
            }
        } catch (e: Exception) {
            Log.w("VelvevoEngine", "calls ${call.method} failed", e); result.error("failed", e.toString(), null)
        } }
        // else: on-device speech recognition
        else -> {
            // The API 33 gate exists because checkRecognitionSupport and triggerModelDownload need
            // that level.
            val main = SpeechRecognitionHelper.mainHandler
            val bg = SpeechRecognitionHelper.executor
            when (call.method) {
            "transcribe" -> {
                val path = call.argument("path") as String?
                val lang = call.argument("language") as String?
                if (path == null || lang == null) { result.error("args", "path and language", null) } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { result.success(null) } else {
                        // Transcription runs on the executor, off this thread. A device without an
                        // on-device recognizer gets null through the same callback.
                        val r = RecognitionCallback(result as channel.MethodCallResult, 1)
                        when {
                        !SpeechRecognizer.isOnDeviceRecognitionAvailable(context) -> {
                            Log.i("VelvevoSpeech", "no on-device recognizer")
                            r.invoke(null)
                        }
                        else -> bg.execute(PluginTask(path, r, context, lang))
                    } } } }
            "modelState" -> {
                val lang = call.argument("language") as String?
                if (lang == null) result.error("args", "language", null) else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { result.success("unavailable") } else {
                        val r = RecognitionCallback(result as channel.MethodCallResult, 2)
                        when {
                        // Every failure path in "modelState" answers "unavailable" rather than an
                        // error.
                        !SpeechRecognizer.isOnDeviceRecognitionAvailable(context) -> r.invoke("unavailable")
                        else -> {
                        val recognizer = try { SpeechRecognizer.createOnDeviceSpeechRecognizer(context) } catch (e: Exception) {
                            // return@onMethodCall leaves the whole handler, so nothing after this
                            // runs once a recognizer cannot be created.
                            Log.w("VelvevoSpeech", "no recognizer: $e"); r.invoke("unavailable"); return@onMethodCall }
                        // The timeout task, the support callback and the failure path below all
                        // receive this same doneRef and recognizer.
                        val doneRef = runtime.SessionState()
                        // Answers "unavailable" if the support check does not report in time.
                        main.postAtTime(UnavailableResultTask(doneRef, recognizer, r, 0), recognizer, SystemClock.uptimeMillis() + 10000)
                        try {
                            // The support result is delivered on the executor, not on the main
                            // handler.
                            recognizer.checkRecognitionSupport(
                                SpeechRecognitionHelper.createRecognizerIntent(lang),
                                bg,
                                SupportCheckCallback(lang, doneRef, recognizer, r),
                            )
                        } catch (e: Exception) {
                            // A synchronous throw goes through cancelWithResult with the same
                            // doneRef, so it shares the path the timeout uses.
                            Log.w("VelvevoSpeech", "support check failed: $e"); SpeechRecognitionHelper.cancelWithResult(doneRef, recognizer, r, "unavailable")
                        }
                    } } } } }
            "downloadModel" -> {
                val lang = call.argument("language") as String?
                if (lang == null) result.error("args", "language", null) else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) result.success(false) else {
                    // dead turns true if any step fails, and the answer is its inverse.
                    var dead = !SpeechRecognizer.isOnDeviceRecognitionAvailable(context)
                    if (!dead) {
                        val recognizer = try { SpeechRecognizer.createOnDeviceSpeechRecognizer(context) } catch (e: Exception) {
                            Log.w("VelvevoSpeech", "no recognizer: $e"); null }
                        if (recognizer == null) dead = true else try {
                            // From API 34 on, the download reports to a listener on the executor.
                            // On API 33 there is no listener, so its progress is not observed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                recognizer.triggerModelDownload(SpeechRecognitionHelper.createRecognizerIntent(lang), bg, OfflineModelDownloadListener(lang, recognizer))
                            } else {
                                recognizer.triggerModelDownload(SpeechRecognitionHelper.createRecognizerIntent(lang))
                            }
                            // Releases the recognizer once the download had time to run.
                            main.postAtTime(RecognizerDestroyTask(recognizer, 0), recognizer, SystemClock.uptimeMillis() + 600000L)
                        } catch (e: Exception) {
                            Log.w("VelvevoSpeech", "speech model download failed: $e")
                            // When triggering throws, the recognizer is released at once instead
                            // of waiting for the delayed task.
                            SpeechRecognitionHelper.destroyRecognizer(recognizer)
                            dead = true
                        }
                    }
                    // true means only that the download was triggered without an exception, not
                    // that the model is installed.
                    result.success(!dead)
                } } }
            else -> result.notImplemented()
        } } }
    }
}
