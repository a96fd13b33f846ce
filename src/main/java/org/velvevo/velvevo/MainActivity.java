/*
 * Hosts the app's Flutter UI and ties the activity lifecycle to static state in CallHelper.
 * onCreate publishes a weak reference to the activity, sets or clears FLAG_SECURE from
 * CallHelper.secureWindow, may forward a notification-tap payload over the background channel, and
 * passes the intent to CallHelper.handleCallIntent, as onNewIntent does for later intents. From
 * API 34 on, onStart registers a screen-capture listener and keeps it in CallHelper.routeState,
 * and onStop unregisters it and clears that field.
 */
package org.velvevo.velvevo;

import app.audio.webrtc.CallAudioRouter;
import app.audio.webrtc.CallHelper;
import app.audio.webrtc.ScreenCaptureListener;

import plugin.MethodChannel;

import engine.FlutterEngineCache;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import engine.FlutterActivity;

/**
 * Main activity; also registers the screen-capture callback.
 */
public final class MainActivity extends FlutterActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final MethodChannel backgroundCh = CallHelper.backgroundChannel;
        // Whether the engine "velvevo_main" was already cached, checked before
        // super.onCreate(); only then is a notification tap forwarded below.
        if (FlutterEngineCache.instance == null) {
            // Created on first use so the lookup below never reads a null cache.
            FlutterEngineCache.instance = new FlutterEngineCache(1);
        }
        boolean engineReady = FlutterEngineCache.instance.engines.get("velvevo_main") != null;
        super.onCreate(savedInstanceState);
        // A WeakReference lets CallHelper reach the current activity without keeping it alive
        // after it is destroyed.
        CallHelper.activityRef = new WeakReference<>(this);
        // Applied on every create, so a change to secureWindow shows up the next time an activity
        // is created.
        if (CallHelper.secureWindow) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // A null savedInstanceState means a fresh start rather than a recreation, so a recreated
        // activity does not forward the same tap again.
        if (engineReady && savedInstanceState == null) {
            Intent intent = getIntent();
            // Intents replayed from the recent-tasks list carry
            // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY; skipping them keeps an old tap from being
            // delivered twice.
            if (intent != null
                    && "SELECT_NOTIFICATION".equals(intent.getAction())
                    && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                String payload = intent.getStringExtra("payload");
                if (payload != null) {
                    final MethodChannel ch = CallHelper.backgroundChannel;
                    // No result callback is passed, so any reply is ignored; without a channel the
                    // tap is dropped.
                    if (ch != null) ch.invokeMethod(
                            "notificationTapped", payload, null);
                }
            }
        }
        CallHelper.handleCallIntent(this, getIntent());
    }
    
    @Override
    public final void onDestroy() {
        final MethodChannel backgroundCh = CallHelper.backgroundChannel;
        // Clears the reference only if it still points to this activity
        Reference<?> ref = CallHelper.activityRef;
        Activity current = ref != null ? (Activity) ref.get() : null;
        // If a second MainActivity was created before this one is destroyed, the reference points
        // to the newer one and is kept.
        if (current == this) CallHelper.activityRef = null;
        super.onDestroy();
    }
    
    // A running activity receives new intents here; they are handled
    // like the launch intent.
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, later getIntent() calls return this intent instead of the launch
        // intent.
        setIntent(intent);
        CallHelper.handleCallIntent(this, intent);
    }
    
    // Refreshes the routing once permission request 4711 is answered while it is active.
    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        if (requestCode == 4711 && CallAudioRouter.routingActive) {
            CallAudioRouter.scheduleRefresh();
        }
    }
    
    // The screen capture callback exists from API 34 on.
    @Override
    public final void onStart() {
        super.onStart();
        final MethodChannel backgroundCh = CallHelper.backgroundChannel;
        if (Build.VERSION.SDK_INT < 34) return;
        try {
            ScreenCaptureListener listener = new ScreenCaptureListener();
            registerScreenCaptureCallback(
                    getMainExecutor(), listener);
            // Kept so onStop can unregister the same listener instance.
            CallHelper.routeState = listener;
        } catch (Exception e) {
            // If registration fails, routeState is left as it was.
            Log.w("VelvevoEngine", "screen capture callback failed", e);
        }
    }
    
    @Override
    public final void onStop() {
        final MethodChannel backgroundCh = CallHelper.backgroundChannel;
        if (Build.VERSION.SDK_INT >= 34) {
            // routeState can hold other values; only a ScreenCaptureCallback is unregistered and
            // cleared.
            ScreenCaptureCallback listener =
                    CallHelper.routeState instanceof ScreenCaptureCallback
                            ? (ScreenCaptureCallback) CallHelper.routeState
                            : null;
            if (listener != null) {
                // Cleared before unregistering, so a failing unregister still leaves no stale
                // listener behind.
                CallHelper.routeState = null;
                try { unregisterScreenCaptureCallback(listener); }
                catch (Exception e) {
                    Log.w("VelvevoEngine", "screen capture callback unregister failed", e);
                }
            }
        }
        super.onStop();
    }
}
