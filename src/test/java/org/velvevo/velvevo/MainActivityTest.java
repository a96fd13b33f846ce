/*
 * Launches MainActivity through Robolectric with the engine from DartCall and checks four links
 * between it and Dart. These are the secure-window channel, notification-tap delivery, call
 * intents over the lock screen, and screen-capture reports. Dart's side of
 * "org.velvevo/background" only records calls into a list and never replies.
 */
package org.velvevo.velvevo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import app.audio.webrtc.CallHelper;
import app.audio.webrtc.DartCall;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import engine.FlutterEngine;
import engine.FlutterEngineCache;

// MainActivity as the system drives it, with the app's engine and a Dart side that records native calls.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Calls that arrive on the background channel, each as "method arguments", in arrival order.
     */
    private final List<String> dart = new ArrayList<>();

    private FlutterEngine engine() {
        FlutterEngine e = DartCall.engine(RuntimeEnvironment.getApplication());
        e.dartExecutor.binaryMessenger.dart.put("org.velvevo/background", (call, r) -> dart.add(call.method + " " + call.arguments));
        return e;
    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so whatever runs on those
        // steps is done when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static boolean secure(ActivityController<MainActivity> c) {
        // Reads the FLAG_SECURE bit of the window's layout flags.
        return (c.get().getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void activityIsTrackedAndFollowsTheSecureChannel() {
        FlutterEngine e = engine();
        // Secure mode is set before any activity exists, so the first launch must pick it up on
        // creation.
        assertEquals(true, DartCall.send(e, "org.velvevo/secure", "setSecure", Map.of("on", true)).reply);
        ActivityController<MainActivity> first = launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(secure(first));
        assertSame(first.get(), CallHelper.activityRef.get());
        DartCall.send(e, "org.velvevo/secure", "setSecure", Map.of("on", false));
        assertFalse(secure(first));
        // The newest activity takes over the reference; destroying the older one must leave it in
        // place, and destroying the last one must clear it to null.
        ActivityController<MainActivity> second = launch(new Intent(Intent.ACTION_MAIN));
        first.destroy();
        assertSame(second.get(), CallHelper.activityRef.get());
        second.destroy();
        assertNull(CallHelper.activityRef);
    }

    @Test
    public void notificationTapReachesARunningDartOnce() {
        engine();
        Intent tap = new Intent("SELECT_NOTIFICATION").putExtra("payload", "chat:7");
        // Only this first launch should reach Dart: the relaunch from history, the launch with
        // saved state, the launch without a payload and the launch after the engine cache is
        // cleared must each add nothing.
        launch(tap);
        launch(new Intent(tap).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        Robolectric.buildActivity(MainActivity.class, tap).setup(new Bundle());
        launch(new Intent("SELECT_NOTIFICATION"));
        FlutterEngineCache.instance = null; // the engine was not running before this launch
        launch(tap);
        assertEquals(List.of("notificationTapped chat:7"), dart);
    }

    @Test
    public void callIntentsShowOverTheLockScreenAndAnswer() {
        FlutterEngine e = engine();
        ActivityController<MainActivity> c = launch(new Intent(Intent.ACTION_MAIN));
        c.newIntent(new Intent("org.velvevo.call.SHOW"));
        // A SHOW intent must turn on show-when-locked and turn-screen-on; the activity's intent
        // action must be null afterwards.
        assertTrue(shadowOf(c.get()).getShowWhenLocked() && shadowOf(c.get()).getTurnScreenOn());
        assertNull(c.get().getIntent().getAction());
        // A ringtone is installed first, using the calls test's helper, so that showIncoming can
        // ring.
        app.audio.webrtc.CallsChannelTest.ringtoneInstalled(RuntimeEnvironment.getApplication());
        DartCall.send(e, "org.velvevo/calls", "showIncoming", Map.of("name", "Ann"));
        c.newIntent(new Intent("org.velvevo.call.ANSWER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("answer null"), dart);
        // Answering must also clear the incoming-call notification and stop any vibration.
        assertEquals(0, c.get().getSystemService(android.app.NotificationManager.class).getActiveNotifications().length);
        assertFalse(shadowOf(c.get().getSystemService(android.os.Vibrator.class)).isVibrating());
    }

    @Test
    public void screenCaptureIsReportedWhileStarted() {
        engine();
        ActivityController<MainActivity> c = launch(new Intent(Intent.ACTION_MAIN));
        // routeState exists while the activity is started; stop() must clear it.
        CallHelper.routeState.onScreenCaptured();
        assertEquals(List.of("screenCaptured null"), dart);
        c.stop();
        assertNull(CallHelper.routeState);
    }
}
