/*
 * Robolectric tests that send Dart method calls into an engine through DartCall, then check both
 * the reply and the effect on shadowed system services, preferences and notifications. Most cover
 * the background channel, and the last covers the netprobe channel. Started services are only
 * queued, so runStartedService turns the queued intent into a running KeepAliveService. Tests that
 * start it destroy it at the end.
 */
package app.audio.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.velvevo.velvevo.KeepAliveService;
import engine.FlutterEngine;

@RunWith(RobolectricTestRunner.class)
public class BackgroundChannelTest {
    private static final String BG = "org.velvevo/background";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so each test gets its own engine.
     */
    private final FlutterEngine engine = DartCall.engine(app);

    private Object call(String channel, String method, Object args) {
        return DartCall.send(engine, channel, method, args).reply;
    }

    /**
     * Fails unless the next queued start is KeepAliveService. Calling create and then startCommand
     * drives onCreate and onStartCommand, after which the foreground notification is inspected.
     */
    private ServiceController<KeepAliveService> runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());
        ServiceController<KeepAliveService> service = Robolectric.buildService(KeepAliveService.class, started).create();
        service.startCommand(0, 1);
        return service;
    }

    @Test
    public void startRunsKeepAliveInfoReportsItStopEndsIt() {
        // Set before start so the info reply below can report ignoringBatteryOptimizations as
        // true.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(true, call(BG, "start", Map.of("title", "T", "text", "x", "channelName", "Bg")));
        ServiceController<KeepAliveService> service = runStartedService();
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        // 7001 is the id used by the special-use foreground helper.
        assertEquals(7001, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("T x", n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Bg", app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()).getName());
        // Map equality means any added or missing key in the info reply fails this test.
        assertEquals(Map.of("firebaseConfigured", false, "ignoringBatteryOptimizations", true, "running", true, "enabled", true),
                call(BG, "info", null));

        assertEquals(true, call(BG, "stop", null));
        assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // running and enabled read false only after stop is requested and the service is
        // destroyed.
        service.destroy();
        Map<?, ?> info = (Map<?, ?>) call(BG, "info", null);
        assertEquals(List.of(false, false), List.of(info.get("running"), info.get("enabled")));
    }

    @Test
    public void startWithoutTitleAndTextKeepsTheStoredOnes() {
        // commit writes synchronously, so the stored title and text exist before a start with null
        // arguments falls back to them.
        app.getSharedPreferences("velvevo_background", 0).edit().putString("title", "Old").putString("text", "kept").commit();
        assertEquals(true, call(BG, "start", null));
        ServiceController<KeepAliveService> service = runStartedService();
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Old kept", n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT));
        service.destroy();
    }

    @Test
    public void batteryExemptionOpensTheRequestPageUnlessExempt() {
        // With no activity held, the page must come from the application context, which is why the
        // NEW_TASK flag is checked.
        CallHelper.activityRef = null;
        assertEquals(true, call(BG, "requestBatteryExemption", null));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS + " package:" + app.getPackageName(),
                page.getAction() + " " + page.getData());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Once exempt, the call still answers true but starts no activity.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(true, call(BG, "requestBatteryExemption", null));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void simCountrySkipsValuesThatAreNotTwoLetters() {
        // The three-letter SIM value is skipped and the two-letter network value wins.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("usa");
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        assertEquals("de", call(BG, "simCountry", null));
    }

    @Test
    public void netInfoReportsCarrierChargingAndScreen() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Op");
        // mcc_mnc is expected as the raw operator string.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("26201");
        shadowOf(app.getSystemService(BatteryManager.class)).setIsCharging(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        // charging and interactive come from the battery and power shadows set just above.
        assertEquals(Map.of("carrier", "Op", "mcc_mnc", "26201", "charging", true, "interactive", false),
                call(BG, "netInfo", null));
    }

    @Test
    public void netprobeScheduleQueuesBothWorksCancelRemovesThem() {
        List<String> works = List.of("velvevo_netprobe_quiet", "velvevo_netprobe_any");
        assertEquals(true, call("org.velvevo/netprobe", "schedule", null));
        // containsAll lets other work exist, but both names must be queued.
        assertTrue(H2.p.c(app).uniqueWorkNames().containsAll(works));
        assertEquals(true, call("org.velvevo/netprobe", "cancel", null));
        // disjoint requires cancel to remove both names.
        assertTrue(Collections.disjoint(H2.p.c(app).uniqueWorkNames(), works));
    }
}
