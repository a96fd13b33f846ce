/*
 * Drives the org.velvevo/calls method channel as Dart would, through a freshly built app engine,
 * and checks what the native side does on a Robolectric device. The checks cover notifications,
 * ringtone and vibration, wake and Wi-Fi locks, the foreground call service, audio routing and
 * pending call actions. Before each test a new engine is built, and recording handlers go on the
 * background and calls channels. Anything native code sends to Dart therefore lands in the dart
 * list. Tests share static state in CallHelper and FlutterEngineCache, and some clear it on
 * purpose to act out a process without Dart.
 */
package app.audio.webrtc;

import static android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.media.*;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import engine.FlutterEngine;
import engine.FlutterEngineCache;
import org.velvevo.velvevo.*;

// org.velvevo/calls as Dart calls it, with a Dart side that records what native code sends it.
@RunWith(RobolectricTestRunner.class)
public class CallsChannelTest {
    /**
     * Robolectric's application for the running test; all system services below come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is "method arguments" in arrival order, so tests compare either the whole list or
     * its last entry.
     */
    private final List<String> dart = new ArrayList<>();
    /**
     * Reassigned by startEngine, which a test may call again after clearing the engine cache.
     */
    private FlutterEngine engine;

    // As on Android 14+: the microphone service type needs RECORD_AUDIO granted.
    @Implements(Service.class)
    public static class MicrophoneRule extends ShadowService {
        @Implementation
        protected void startForeground(int id, Notification n, int type) throws Exception {
            // Throws only when the microphone type is asked for and RECORD_AUDIO is not granted
            // (checkSelfPermission returns 0 for granted); any other type, or a granted
            // permission, falls through to Robolectric's normal bookkeeping.
            if (type == FOREGROUND_SERVICE_TYPE_MICROPHONE && RuntimeEnvironment.getApplication()
                    .checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != 0) throw new SecurityException();
            super.startForeground(id, n, type);
        }
    }

    // A device with a default ringtone and the ring volume up.
    public static void ringtoneInstalled(Application app) {
        Uri tone = Uri.parse("content://media/internal/audio/media/1");
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, tone);
        // Both the concrete tone and the settings default URI get media info, so the shadow player
        // can prepare whichever one it is handed; MediaInfo(1000, 0) is a 1000 ms clip with no
        // preparation delay.
        for (Uri u : new Uri[] {tone, Settings.System.DEFAULT_RINGTONE_URI}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, u), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // A ring volume of 5 rather than 0, matching the ring-volume-up state the incoming-call
        // test relies on.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    @Before
    public void startEngine() {
        // DartCall.engine clears the static cache first, so every test, and every repeat call,
        // gets a new engine instead of the previous test's one.
        engine = DartCall.engine(app);
        for (String ch : List.of("org.velvevo/background", "org.velvevo/calls")) {
            // The handler is keyed by channel name in the messenger's dart map, so a second
            // startEngine replaces the old handler instead of adding one.
            engine.dartExecutor.binaryMessenger.dart.put(ch, (call, r) -> dart.add(call.method + " " + call.arguments));
        }
    }

    private static void idle() {
        // The main looper is paused, so posted work only runs here; skipping it leaves side
        // effects unapplied when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object call(String method, Object args) {
        // The reply is read straight after send, before idling, so these checks expect the handler
        // to answer synchronously; idle then flushes whatever it posted.
        Object reply = DartCall.send(engine, "org.velvevo/calls", method, args).reply;
        idle();
        return reply;
    }

    private static void press(Notification n, String button) throws Exception {
        // A notification button's PendingIntent is stored in the extras under the given key;
        // sending it and idling lets its receiver or activity run.
        n.extras.getParcelable(button, PendingIntent.class).send();
        idle();
    }

    private boolean vibrating() {
        return shadowOf(app.getSystemService(Vibrator.class)).isVibrating();
    }

    @Test
    public void fullScreenIntentPermissionAndItsSettingsPage() {
        // A fresh test device has not granted the full-screen-intent permission.
        assertEquals(false, call("canUseFullScreenIntent", null));
        // With no activity reference the settings page is started from a non-activity context,
        // which Android only allows with FLAG_ACTIVITY_NEW_TASK, checked two lines down.
        CallHelper.activityRef = null;
        assertEquals(true, call("openFullScreenIntentSettings", null));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, page.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        shadowOf(app).checkActivities(true); // neither this page nor the notification settings exist
        // With checkActivities on, the unresolvable start throws and the handler answers with
        // error code "failed", which DartCall records as "error failed".
        assertEquals("error failed", call("openFullScreenIntentSettings", null));
    }

    @Test
    public void callActionsWithoutDartWaitForTakePendingAction() {
        // No background channel and no cached engine stand for a process where Dart has not
        // started when the ANSWER intent arrives.
        CallHelper.backgroundChannel = null;
        FlutterEngineCache.instance = null;
        Robolectric.buildActivity(MainActivity.class, new Intent("org.velvevo.call.ANSWER")).setup();
        idle();
        // The engine is built only after the action was taken, so the pending action has to be
        // kept outside the engine to survive.
        startEngine();
        assertSame(engine, CallHelper.getOrCreateEngine(app));
        // The action is consumed when read: the first call returns "answer", the second null.
        assertEquals("answer", call("takePendingAction", null));
        assertNull(call("takePendingAction", null));
        // Cleared again so the END broadcast also finds no Dart channel and is queued as a pending
        // action.
        CallHelper.backgroundChannel = null;
        app.sendBroadcast(new Intent("org.velvevo.call.END").setClass(app, CallActionReceiver.class));
        idle();
        assertEquals("end", call("takePendingAction", null));
        // Neither action reached Dart on either channel; both waited for takePendingAction.
        assertEquals(List.of(), dart);
    }

    @Test
    public void proximityLockIsTakenOnceAndReleased() {
        ShadowPowerManager pm = shadowOf(app.getSystemService(PowerManager.class));
        pm.setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true); // a proximity sensor
        // Turning on twice must not create a second lock: the latest wake lock stays the same
        // object.
        assertEquals(true, call("setProximity", Map.of("on", true)));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        call("setProximity", Map.of("on", true));
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        call("setProximity", Map.of("on", false));
        assertFalse(lock.isHeld());
        // Once the level is unsupported, turning on creates no new lock, so the latest lock is
        // still the released one.
        pm.setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, false);
        call("setProximity", Map.of("on", true));
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void incomingCallRingsUntilDeclinedOrCancelled() throws Exception {
        ringtoneInstalled(app);
        // A set-up activity is needed so showIncoming can mark it to show over the lock screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Empty arguments: the asserted title "Chatem" is what the notification shows with no name
        // given.
        assertEquals(true, call("showIncoming", Map.of()));
        Notification n = shadowOf(nm).getNotification(7101);
        assertEquals("Chatem", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(CallNotifications.INSTANCE.getActiveRingtone().isPlaying() && vibrating());
        assertTrue(shadowOf(activity).getShowWhenLocked());
        // Declining sends "decline null" to Dart, stops vibration and removes every notification.
        press(n, Notification.EXTRA_DECLINE_INTENT);
        assertEquals(List.of("decline null"), dart);
        assertFalse(vibrating() || nm.getActiveNotifications().length > 0);
        call("showIncoming", Map.of("name", "Bo"));
        // The ringtone is captured before cancelling so it can still be checked once cancel has
        // stopped it.
        Ringtone ring = CallNotifications.INSTANCE.getActiveRingtone();
        assertEquals(true, call("cancelIncoming", null));
        assertFalse(ring.isPlaying() || vibrating() || nm.getActiveNotifications().length > 0);
        // A second cancel with nothing showing still answers true.
        assertEquals(true, call("cancelIncoming", null));
    }

    @Test
    @Config(shadows = MicrophoneRule.class)
    public void ongoingCallHoldsTheForegroundAndItsLocks() throws Exception {
        assertEquals(true, call("startOngoing", null));
        // startOngoing only records a service start here, so the test builds CallService from that
        // recorded intent and runs onCreate plus a start command with startId 1.
        ServiceController<CallService> c = Robolectric.buildService(CallService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        Notification n = shadowOf(c.get()).getLastForegroundNotification();
        assertEquals("Chatem", n.extras.getString(Notification.EXTRA_TITLE));
        // MicrophoneRule refused the microphone type, and the service still went to the foreground
        // with type 0.
        assertEquals(0, c.get().getForegroundServiceType()); // microphone type refused
        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        // The Wi-Fi lock is read from the service's private wifiLock field by reflection.
        android.net.wifi.WifiManager.WifiLock wifi = org.robolectric.util.ReflectionHelpers.getField(c.get(), "wifiLock");
        assertTrue(wake.isHeld() && wifi.isHeld());
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // A repeated start command after the grant upgrades the foreground type to microphone
        // without taking a new wake lock.
        c.startCommand(0, 2);
        assertEquals(FOREGROUND_SERVICE_TYPE_MICROPHONE, c.get().getForegroundServiceType());
        assertSame(wake, ShadowPowerManager.getLatestWakeLock());
        // The hang-up button reaches Dart as "end null".
        press(n, Notification.EXTRA_HANG_UP_INTENT);
        assertEquals(List.of("end null"), dart);
        assertEquals(true, call("stopOngoing", null));
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service releases both locks.
        c.destroy();
        assertFalse(wake.isHeld() || wifi.isHeld());
    }

    @Test
    public void audioRoutingFollowsTheChosenRouteAndThePermissionAnswer() {
        AudioManager am = app.getSystemService(AudioManager.class);
        AudioDeviceInfo[] d = new AudioDeviceInfo[3];
        for (int i = 0; i < 3; i++) d[i] = AudioDeviceInfoBuilder.newBuilder().setType(new int[] {1, 2, 7}[i]).build(); // earpiece, speaker, SCO
        // At first only the earpiece and the speaker are offered.
        shadowOf(am).setAvailableCommunicationDevices(List.of(d[0], d[1]));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting routing switches to communication mode and has the activity request a
        // permission with request code 4711.
        call("startAudioRouting", null);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, am.getMode());
        assertEquals(4711, shadowOf(c.get()).getLastRequestedPermission().requestCode);
        assertEquals(true, call("setAudioRoute", Map.of("route", "speaker")));
        assertSame(d[1], am.getCommunicationDevice());
        // Bluetooth is refused while no SCO device is available.
        assertEquals(false, call("setAudioRoute", Map.of("route", "bluetooth")));
        shadowOf(am).setAvailableCommunicationDevices(List.of(d)); // the Bluetooth permission was granted
        // The result arrays are empty, so only the request code is used; the handler re-reads the
        // devices and applies the earlier bluetooth choice now that SCO is offered.
        c.get().onRequestPermissionsResult(4711, new String[0], new int[0]);
        idle();
        assertSame(d[2], am.getCommunicationDevice());
        // The report lists the available routes in device order: earpiece, speaker, bluetooth.
        assertEquals("audioRouteChanged {active=true, route=bluetooth, available=[earpiece, speaker, bluetooth]}",
                dart.get(dart.size() - 1));
        am.setCommunicationDevice(d[0]); // the system switches to the earpiece
        shadowOf(am).callOnCommunicationDeviceChangedListeners(d[0]);
        idle();
        // A device change made by the system, not by Dart, is also reported to Dart.
        assertTrue(dart.get(dart.size() - 1).contains("route=earpiece"));
        // Stopping restores normal mode and clears the communication device.
        assertEquals(true, call("stopAudioRouting", null));
        assertEquals(AudioManager.MODE_NORMAL, am.getMode());
        assertNull(am.getCommunicationDevice());
        // An unknown method name is answered as not implemented.
        assertEquals("notImplemented", call("unknown", null));
    }
}
