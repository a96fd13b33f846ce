/*
 * Drives the app's background wake paths under Robolectric: boot and package broadcasts gated by
 * the opt-in flag, data pushes handed straight to the receiver, and the net-probe work run on a
 * separate thread. Tests clear the engine cache where they need to see whether their own path
 * created the engine. They also advance the main looper's clock by hand, so timed self-stops can
 * be checked at exact seconds.
 */
package org.velvevo.velvevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import app.audio.webrtc.CallHelper;
import app.audio.webrtc.DartCall;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import engine.FlutterEngine;
import engine.FlutterEngineCache;

@RunWith(RobolectricTestRunner.class)
public class BackgroundWakeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * commit() writes synchronously, so the flag is in place before the broadcast or service under
     * test reads it.
     */
    private void enabled(boolean on) {
        app.getSharedPreferences("velvevo_background", 0).edit().putBoolean("enabled", on).commit();
    }

    /**
     * The engine counts as running only when the cache exists and holds the "velvevo_main" entry;
     * a null cache means none was created since the test cleared it.
     */
    private static boolean engineRunning() {
        return FlutterEngineCache.instance != null && FlutterEngineCache.instance.engines.get("velvevo_main") != null;
    }

    /**
     * Advances the main looper's clock and runs every task due by then; idle(0) runs only what is
     * already due.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A null type leaves the "t" extra out, which exercises the receiver's no-type case; idling
     * afterwards lets anything the receiver posted run.
     */
    private void push(String type) {
        Intent data = new Intent("com.google.android.c2dm.intent.RECEIVE");
        if (type != null) data.putExtra("t", type);
        new PushWakeReceiver().onReceive(app, data);
        idle(0);
    }

    /**
     * Takes the next start the app requested, checks that it targets the expected class, then
     * creates the service and delivers that intent once with start id 1, as the system would.
     */
    private <S extends Service> ServiceController<S> started(Class<S> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ServiceController<S> service = Robolectric.buildService(type, intent).create();
        service.startCommand(0, 1);
        return service;
    }

    @Test
    public void bootStartsKeepAliveWithTheEngine() {
        enabled(true);
        // Clearing the cache means the engine check below can only pass if the boot path created
        // the engine.
        FlutterEngineCache.instance = null;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        ServiceController<KeepAliveService> service = started(KeepAliveService.class);
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, service.get().getForegroundServiceType());
        assertTrue(KeepAliveService.getRunning());
        assertTrue(engineRunning());
        service.destroy();
    }

    @Test
    public void optInOffBootStartsNothingAndKeepAliveStopsItself() {
        // With the opt-in off, the package-replaced broadcast must request no service start at
        // all.
        enabled(false);
        app.sendBroadcast(new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        idle(0);
        assertNull(shadowOf(app).getNextStartedService());
        ServiceController<KeepAliveService> service = Robolectric.buildService(KeepAliveService.class).create();
        // A null intent is passed to onStartCommand, as on a restart; with the opt-in off, the
        // service must refuse to be sticky and stop itself.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(null, 0, 1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(KeepAliveService.getRunning());
    }

    @Test
    public void pushMRunsTheWakeServiceAndEngineUntil30sAfterTheLatestStart() {
        FlutterEngineCache.instance = null;
        push("m");
        ServiceController<PushWakeService> service = started(PushWakeService.class);
        assertEquals(7002, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service.get().getForegroundServiceType());
        assertTrue(engineRunning());
        // Worked timeline: first start at 0 s, second start at 20 s, so the stop falls due at 20 +
        // 30 = 50 s; at 40 s it must still run, at 50 s it must have stopped itself.
        idle(20);
        service.startCommand(0, 2);
        idle(20);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        idle(10);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void otherPushesIgnoredAndRunningKeepAliveGetsTheEngineOnly() {
        FlutterEngineCache.instance = null;
        // Neither an unknown type nor a missing type may start a service or an engine.
        push("x");
        push(null);
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(engineRunning());

        enabled(true);
        ServiceController<KeepAliveService> keepAlive = Robolectric.buildService(KeepAliveService.class).create();
        keepAlive.startCommand(0, 1);
        // Cleared after the keep-alive service has started, so the engine found below must come
        // from the push while the keep-alive service runs, not from the wake service.
        FlutterEngineCache.instance = null;
        push("m");
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(engineRunning());
        keepAlive.destroy();
    }

    // WorkManager's part: runs the worker on a work thread while the main looper turns.
    private static Future<?> run(java.util.concurrent.Callable<?> work) throws Exception {
        // Polls up to 3000 times, turning the main looper and sleeping 1 ms each round, so the
        // worker can wait on main-thread replies; the future is returned even if unfinished, which
        // is why callers assert isDone.
        Future<?> f = Executors.newSingleThreadExecutor().submit(work);
        for (int i = 0; i < 3000 && !f.isDone(); i++) {
            idle(0);
            Thread.sleep(1);
        }
        return f;
    }

    // Dart's side of the netprobe channel.
    private static List<Object> dart(FlutterEngine engine, boolean implemented) {
        List<Object> runs = new ArrayList<>();
        // Replaces any earlier Dart handler on the channel and records each call as "method
        // arguments"; the returned list stays live, so later calls still land in it.
        engine.dartExecutor.binaryMessenger.dart.put("org.velvevo/netprobe", (call, result) -> {
            runs.add(call.method + " " + call.arguments);
            if (implemented) result.success(null); else result.notImplemented();
        });
        return runs;
    }

    @Test
    public void probeWorkRunsDartRunWithItsModeAndEndsOnAnyAnswer() throws Exception {
        FlutterEngine engine = DartCall.engine(app);
        List<Object> runs = dart(engine, true);
        DartCall.send(engine, "org.velvevo/netprobe", "schedule", null);
        // The work name's suffix carries the mode, which must reach Dart as the run argument
        // "quiet".
        Future<?> work = run(() -> H2.p.c(app).runUnique("velvevo_netprobe_quiet").get());
        assertTrue(work.get() instanceof G2.s_2);
        assertEquals(List.of("run quiet"), runs);
        // No Dart handler: notImplemented ends the wait too.
        runs = dart(engine, false);
        assertTrue(run(() -> H2.p.c(app).runUnique("velvevo_netprobe_any").get()).isDone());
        assertEquals(List.of("run any"), runs);
    }

    /**
     * Calls the worker's doWork directly with the given input data, skipping the scheduler, so the
     * mode handling in the input can be tested alone.
     */
    private Future<?> probe(Map<String, String> input) throws Exception {
        return run(new NetProbeWorker(app, new androidx.work.WorkerParameters(UUID.randomUUID(), new G2.i_2(input)))::doWork);
    }

    @Test
    public void cancelledWorkEndsWithoutCallingDart() throws Exception {
        FlutterEngine engine = DartCall.engine(app);
        List<Object> runs = dart(engine, true);
        DartCall.send(engine, "org.velvevo/netprobe", "schedule", null);
        // The work is started before the cancel arrives, so the test checks that a cancel still
        // pending when the work runs makes it end without a Dart call.
        Future<G2.s_2> work = H2.p.c(app).runUnique("velvevo_netprobe_any");
        DartCall.send(engine, "org.velvevo/netprobe", "cancel", null);
        assertTrue(run(work::get).isDone());
        assertEquals(List.of(), runs);
    }

    @Test
    public void missingModeProbesAnyAndEngineFailureIsLoggedAndEnds() throws Exception {
        List<Object> runs = dart(DartCall.engine(app), true);
        // An empty input map must fall back to the "any" mode.
        assertTrue(probe(Map.of()).isDone());
        assertEquals(List.of("run any"), runs);
        // With the channel cleared, the engine step fails; the work must still finish, log under
        // the worker's tag and add no Dart run.
        CallHelper.netprobeChannel = null;
        assertTrue(probe(Map.of("mode", "quiet")).isDone());
        assertEquals(List.of("run any"), runs);
        assertEquals("engine failed", ShadowLog.getLogsForTag("NetProbeWorker").get(0).msg);
    }
}
