package app.audio.webrtc

import callbacks.RouteStateListenerFactory
import engine.BinaryMessenger
import engine.DartEntrypoint
import engine.FlutterEngine
import engine.FlutterEngineCache
import engine.FlutterInjector
import engine.FlutterLoader
import engine.PluginRegistry
import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Vibrator
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Window
import android.view.WindowManager
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import java.lang.ref.WeakReference
import org.velvevo.velvevo.MainActivity

/**
 * Process-wide call state: the shared FlutterEngine and its method channels, and the activity-level call helpers
 * (lock-screen window flags, proximity wake lock, the ringtone on answer, settings pages).
 */
object CallHelper {
    @JvmField var backgroundChannel: plugin.MethodChannel? = null
    var callsChannel: plugin.MethodChannel? = null
    var secureChannel: plugin.MethodChannel? = null
    @JvmField var netprobeChannel: plugin.MethodChannel? = null

    /**
     * Volatile so a write on one thread is seen by reads on other threads without locking.
     */
    @Volatile
    var callActive: Boolean = false
    @JvmField var routeState: ScreenCaptureListener? = null
    var lastCallAction: String? = null
    /** FLAG_SECURE wanted on the main activity's window; set by the org.velvevo/secure channel. */
    @JvmField @Volatile var secureWindow: Boolean = false

    var proximityWakeLock: PowerManager.WakeLock? = null
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Weak so this object never keeps a destroyed activity alive; get() can return null at any
     * time.
     */
    @JvmField var activityRef: WeakReference<Activity?>? = null

    /**
     * Lets the activity show over the lock screen and turn the screen on, or takes that back.
     */
    fun setShowOverLockscreen(activity: Activity, enable: Boolean) {
        // The Activity methods exist from Android 8.1 (API 27); older releases need the window
        // flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(enable)
            activity.setTurnScreenOn(enable)
        } else {
            val window: Window = activity.window
            if (enable) {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                )
            } else {
                @Suppress("DEPRECATION")
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                )
            }
        }
    }

    /** The call proximity wake lock: the screen goes off at the ear. Held for at most four hours.
     * No-ops if the device lacks the level, releases are idempotent. */
    @Suppress("DEPRECATION")
    fun setProximityWakeLock(context: Context, enable: Boolean) {
        val pm: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (enable) {
            // Acquiring again would overwrite the only reference to the held lock, so it could no
            // longer be released.
            if (proximityWakeLock?.isHeld == true) return
            // Devices without this level, such as those lacking a proximity sensor, get no lock,
            // and enable does nothing.
            if (!pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) return
            // The timeout is 4 * 60 * 60 * 1000 = 14,400,000 ms, so the lock frees itself even if
            // disable is never called.
            proximityWakeLock = pm.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                "velvevo:call-proximity"
            )
                .also { it.acquire(4 * 60 * 60 * 1000L) }
        } else {
            // Only release a held lock: the timeout may already have released it, and releasing an
            // unheld wake lock throws.
            if (proximityWakeLock?.isHeld == true) proximityWakeLock?.release()
            proximityWakeLock = null
        }
    }

    @JvmStatic fun getOrCreateEngine(context: Context): FlutterEngine {
        if (FlutterEngineCache.instance == null) {
            FlutterEngineCache.instance = FlutterEngineCache(1)
        }
        val e = FlutterEngineCache.instance.engines.get("velvevo_main") as FlutterEngine?
        if (e != null) return e

        val appContext: Context = context.applicationContext
        val engine = FlutterEngine(appContext)
        val dartExecutor = engine.dartExecutor
        val messenger: BinaryMessenger = dartExecutor.binaryMessenger

        val bgChannel = plugin.MethodChannel(messenger, "org.velvevo/background")
        bgChannel.setMethodCallHandler(VelvevoMethodHandler(appContext, 1))
        backgroundChannel = bgChannel

        val callsCh = plugin.MethodChannel(messenger, "org.velvevo/calls")
        callsCh.setMethodCallHandler(VelvevoMethodHandler(appContext, 2))
        callsChannel = callsCh

        // call-audio router setup; flutter_webrtc's own audio session handling is switched off
        val activityProvider = DeviceCompatFactory(2)
        val routeStateListener = RouteStateListenerFactory(6)
        CallAudioRouter.appContext = appContext.applicationContext
        CallAudioRouter.activityProvider = activityProvider
        CallAudioRouter.routeStateListener = routeStateListener
        try {
            // Any failure, including a missing method, is only logged so engine setup carries on.
            AudioSwitchManager.setAudioSessionManagementEnabled(false)
        } catch (error: Throwable) {
            Log.w("CallAudioRouter", "could not turn off flutter_webrtc audio management", error)
        }

        val secureCh = plugin.MethodChannel(messenger, "org.velvevo/secure")
        secureCh.setMethodCallHandler(SecureMethodHandler(2))
        secureChannel = secureCh

        val netprobeCh = plugin.MethodChannel(messenger, "org.velvevo/netprobe")
        netprobeCh.setMethodCallHandler(VelvevoMethodHandler(appContext, 0))
        netprobeChannel = netprobeCh

        plugin.MethodChannel(messenger, "org.velvevo/speech").setMethodCallHandler(VelvevoMethodHandler(appContext, 3))

        val pluginRegistry: PluginRegistry = engine.plugins
        pluginRegistry.add(MediaStorePlugin.INSTANCE)
        pluginRegistry.add(ReferrerPlugin)
        pluginRegistry.add(UpdatePlugin)

        val flutterLoader = FlutterInjector.instance().flutterLoader as FlutterLoader
        if (!flutterLoader.initialized) {
            throw AssertionError("DartEntrypoints can only be created once a FlutterEngine is created.")
        }
        val entrypoint = DartEntrypoint(flutterLoader.applicationInfo.flutterAssetsDir as String, "main")
        // Dart main starts only after every channel and plugin is registered, so Dart's first
        // calls find a handler.
        dartExecutor.executeDartEntrypoint(entrypoint, null)

        if (FlutterEngineCache.instance == null) {
            FlutterEngineCache.instance = FlutterEngineCache(1)
        }
        // Stored only after a successful start; if anything above throws, nothing is cached and
        // the next call builds a new engine.
        FlutterEngineCache.instance.engines.put("velvevo_main", engine)
        Log.i("VelvevoEngine", "engine started")
        return engine
    }

    /**
     * Opens the USE_FULL_SCREEN_INTENT settings page (Android 14 and later). Launches from the tracked activity when there is one,
     * else from [context] with FLAG_ACTIVITY_NEW_TASK; falls back to the app notification settings.
     */
    fun openFullScreenIntentSettings(context: Context) {
        // This settings action exists from API 34; on older releases nothing opens.
        if (Build.VERSION.SDK_INT < 34) return
        val a = activityRef?.get()
        val launcherContext = if (a != null) a else context
        val isActivity = launcherContext is Activity
        // A non-activity context can only start an activity in a new task; an activity context
        // launches into its own task.
        val flags = if (isActivity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            launcherContext.startActivity(
                Intent(
                    Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                    Uri.parse("package:${context.packageName}")
                )
                    .addFlags(flags)
            )
        } catch (e: ActivityNotFoundException) {
            // fallback: the generic app-notification page
            launcherContext.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .addFlags(flags)
            )
        }
    }

    /**
     * Request battery-optimization exemption (the standard grant flow).
     *
     * Returns true when the app is already exempt or a settings page opened, false when neither the request page nor the
     * battery-optimization settings page could be opened.
     */
    fun requestBatteryExemption(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Already exempt: no page opens, and the result is still true.
        if (pm.isIgnoringBatteryOptimizations(context.packageName)) return true
        val a = activityRef?.get()
        val launcherContext = if (a != null) a else context
        val flags = if (launcherContext is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK
        val intent = Intent(
            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            Uri.parse("package:${context.packageName}")
        ).addFlags(flags)
        return try {
            launcherContext.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            try {
                // The fallback opens the general battery-optimization list, which needs no package
                // URI.
                launcherContext.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).addFlags(flags))
                true
            } catch (e2: ActivityNotFoundException) {
                false
            }
        }
    }

    /**
     * Handles a call notification intent (show or answer), unless the activity was launched from history.
     */
    @JvmStatic fun handleCallIntent(activity: MainActivity, intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        if (action != "org.velvevo.call.SHOW" && action != "org.velvevo.call.ANSWER") return
        // An intent relaunched from recents carries the old call action; skipping it stops a stale
        // show or answer from acting again.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) return
        setShowOverLockscreen(activity, true)
        if (action == "org.velvevo.call.ANSWER") {
            // Answer: stop the ringer and vibration, clear the ring notification and pass the answer on.
            CallNotifications.activeRingtone?.let {
                // Cleared before stop(), so a throwing stop still leaves no ringtone stored to
                // stop twice.
                CallNotifications.activeRingtone = null
                try {
                    it.stop()
                    (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.cancel()
                } catch (e: Exception) {
                }
            }
            (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancel(7101)
            // Sent on the main thread. If the channel is not set up yet, the answer is kept for takePendingAction.
            mainHandler.post { backgroundChannel?.invokeMethod("answer", null) ?: run { lastCallAction = "answer" } }
        }
        intent.action = null // consume the intent so it is not handled again
    }

    /** Snapshot of carrier, charging and screen state. */
    fun collectDeviceState(context: Context): Map<String, Any?> {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val charging = bm.isCharging
        // Without a telephony service, carrier and operator are empty strings, never null.
        val carrierName = tm?.networkOperatorName ?: ""
        val mccMnc = tm?.networkOperator ?: ""
        return mapOf(
            "carrier" to carrierName,
            "mcc_mnc" to mccMnc,
            "charging" to charging,
            "interactive" to pm.isInteractive
        )
    }
}
