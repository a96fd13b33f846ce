package org.velvevo.velvevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.QueuedWork;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import app.audio.webrtc.CallHelper;
import channel.MethodCallResult;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

/**
 * The start: launches MainActivity with the app's engine "velvevo_main" and plays the commands file named by
 * -Dvelvevo.commands as the Dart side and the system would (grammar in README.md), printing each reply.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Map<String, Object> dartReplies = new HashMap<>();
    private t0.f_2 messenger;
    private int startId;

    @Test
    public void play() throws Exception {
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = CallHelper.getOrCreateEngine(app).c.k0;
        for (String ch : new ArrayList<>(messenger.handlers.keySet())) dartSide(ch);
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("velvevo.commands")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            String rest = w.length > 1 ? w[1] : "";
            String[] a = rest.split("\\s+", 3);
            switch (w[0]) {
                case "call" -> {
                    Reply r = new Reply(a[0] + " " + a[1]);
                    messenger.receive(a[0], new plugin.MethodCall(a[1], a.length > 2 ? json(a[2]) : null), r);
                    settle();
                    // A reply from the app's background threads: Dart waits for it (up to 2 s here).
                    for (int t = 0; !r.done && t < 200; t++) {
                        Thread.sleep(10);
                        settle();
                    }
                    if (!r.done) System.out.println("< " + r.what + ": (no reply yet)");
                }
                case "broadcast" -> app.sendBroadcast(new Intent(rest));
                case "push" -> {
                    // A data push as it reaches the receiver: the data fields are string extras.
                    Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
                    JSONObject data = new JSONObject(rest);
                    for (Iterator<String> k = data.keys(); k.hasNext(); ) {
                        String key = k.next();
                        push.putExtra(key, data.getString(key));
                    }
                    new PushWakeReceiver().onReceive(app, push);
                }
                case "intent" -> activity.newIntent(new Intent(rest));
                case "work" -> {
                    // WorkManager's part: runs the scheduled probe work of that mode; its clock runs while it waits.
                    String name = "velvevo_netprobe_" + new JSONObject(rest).optString("mode", "any");
                    java.util.concurrent.Future<?> f = H2.p.c(app).runUnique(name);
                    while (f != null && !f.isDone()) {
                        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                        Thread.sleep(2);
                    }
                    System.out.println("< work " + name + ": " + (f == null ? "not scheduled" : "done"));
                }
                case "dart" -> {
                    dartReplies.put(a[0] + " " + a[1], json(a[2]));
                    dartSide(a[0]);
                }
                case "state" -> state();
                default -> System.out.println("< unknown command");
            }
            settle();
        }
    }

    // The Dart side of a channel: prints each native call and answers it only as a "dart" command says.
    private void dartSide(String ch) {
        messenger.dart.put(ch, (call, result) -> {
            System.out.println("dart <- " + ch + " " + call.a + " " + show(call.b));
            String key = ch + " " + call.a;
            if (dartReplies.containsKey(key)) result.success(dartReplies.get(key)); else result.notImplemented();
        });
    }

    // Plays the system's part: idles the main looper, starts the services the app asked for, stops the stopped ones.
    private void settle() throws Exception {
        Intent i;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while ((i = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
                if (c != null) c.destroy();
            }
            services.values().removeIf(c -> {
                boolean stopped = shadowOf(c.get()).isStoppedBySelf();
                if (stopped) c.destroy();
                return stopped;
            });
            i = shadowOf(app).getNextStartedService();
            if (i != null) {
                String name = i.getComponent().getClassName();
                ServiceController<? extends Service> c = services.get(name);
                if (c == null) {
                    c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create();
                    services.put(name, c);
                }
                c.withIntent(i).startCommand(0, ++startId);
            }
        } while (i != null);
    }

    private void state() {
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            System.out.println("notification " + n.getId() + " " + describe(n.getNotification()));
        }
        services.forEach((name, c) -> {
            ShadowService s = shadowOf(c.get());
            boolean fg = s.getLastForegroundNotification() != null && !s.isForegroundStopped();
            System.out.println("service " + name + (fg ? " foreground " + s.getLastForegroundNotificationId() : ""));
        });
        for (String w : new java.util.TreeSet<>(H2.p.c(app).uniqueWorkNames())) System.out.println("work " + w);
        QueuedWork.waitToFinish();
        String[] files = new File(app.getDataDir(), "shared_prefs").list();
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (String f : files) {
            String name = f.replaceFirst("\\.xml$", "");
            System.out.println("prefs " + name + " " + new TreeMap<>(app.getSharedPreferences(name, 0).getAll()));
        }
    }

    private static String describe(Notification n) {
        return "channel=" + n.getChannelId() + " title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static String show(Object v) {
        return String.valueOf(JSONObject.wrap(v));
    }

    private static Object json(String s) throws Exception {
        return plain(new JSONTokener(s).nextValue());
    }

    // org.json values as the engine's codec hands them over: maps, lists, strings, numbers, booleans, null.
    private static Object plain(Object v) throws Exception {
        if (v instanceof JSONObject o) {
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, plain(o.get(key)));
            }
            return m;
        }
        if (v instanceof JSONArray a) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(plain(a.get(i)));
            return l;
        }
        return v == JSONObject.NULL ? null : v;
    }

    // Records a native handler's reply to a Dart call and prints it when it comes.
    private static final class Reply implements MethodCallResult {
        final String what;
        boolean done;

        Reply(String what) {
            this.what = what;
        }

        private void print(String s) {
            done = true;
            System.out.println("< " + what + ": " + s);
        }

        public void success(Object result) {
            print("success " + show(result));
        }

        public void error(String code, String message, Object details) {
            print("error " + code + " " + message + (details != null ? " " + show(details) : ""));
        }

        public void notImplemented() {
            print("notImplemented");
        }
    }
}
