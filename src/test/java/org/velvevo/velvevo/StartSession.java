/*
 * Turns a text file of commands into a scripted session against the real MainActivity and engine.
 * The test plays Dart, the system and device services. After launch it gives each registered
 * channel a Dart side that prints native-to-Dart calls. It then reads the file line by line,
 * dispatches on the first word, and calls settle after each command so looper tasks and service
 * starts and stops are done before the next line. Replies, Dart calls and the state dump go to
 * standard output.
 */
package org.velvevo.velvevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.QueuedWork;
import android.app.Service;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.service.notification.StatusBarNotification;
import android.speech.ModelDownloadListener;
import android.speech.RecognitionSupport;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import app.audio.webrtc.CallHelper;
import channel.MethodCallResult;
import com.android.installreferrer.api.InstallReferrerClient;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.Executor;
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
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import engine.BinaryMessenger;

/**
 * The start: launches MainActivity with the app's engine "velvevo_main" and plays the commands file named by
 * -Dvelvevo.commands as the Dart side and the system would (grammar in README.md), printing each reply.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Services that settle has created, keyed by class name; the linked map keeps start order,
     * which is the order state prints them in.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Replies Dart gives, keyed "channel method"; a call with no entry gets notImplemented.
     */
    private final Map<String, Object> dartReplies = new HashMap<>();
    private BinaryMessenger messenger;
    /**
     * Incremented for each start delivered, so start ids run 1, 2, 3… across all services.
     */
    private int startId;
    private RecognitionSupport support; // what the on-device recognizer answers to support checks
    /**
     * The recognizer whose support check was last answered, so each recognizer gets its answer
     * once.
     */
    private SpeechRecognizer checked;

    @Test
    public void play() throws Exception {
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(false); // until "device speech"
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = CallHelper.getOrCreateEngine(app).dartExecutor.binaryMessenger;
        // Every channel the app registered a native handler for gets a Dart side here, so native
        // calls on it are printed from the start.
        for (String ch : new ArrayList<>(messenger.handlers.keySet())) dartSide(ch);
        settle();
        // The system property must name a readable file; every line is read before any command
        // runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("velvevo.commands")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Worked split: "call org.velvevo/secure setSecure {"on": true}" gives w[0] "call" and
            // a = ["org.velvevo/secure", "setSecure", "{"on": true}"]; the limit of 3 keeps spaces
            // inside the JSON argument.
            String[] w = line.split("\\s+", 2);
            String rest = w.length > 1 ? w[1] : "";
            String[] a = rest.split("\\s+", 3);
            switch (w[0]) {
                case "call" -> {
                    Reply r = new Reply(a[0] + " " + a[1]);
                    // The optional third word is parsed as JSON into plain maps and lists before
                    // it reaches the handler.
                    messenger.receive(a[0], new plugin.MethodCall(a[1], a.length > 2 ? json(a[2]) : null), r);
                    settle();
                    // A reply from the app's background threads: Dart waits for it (up to 2 s here).
                    for (int t = 0; !r.done && t < 200; t++) {
                        Thread.sleep(10);
                        settle();
                    }
                    if (!r.done) System.out.println("< " + r.what + ": (no reply yet)");
                }
                // The rest of the line is the broadcast's action.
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
                // The intent goes to the already running activity, as onNewIntent, not as a fresh
                // launch.
                case "intent" -> activity.newIntent(new Intent(rest));
                case "work" -> {
                    // WorkManager's part: runs the scheduled probe work of that mode; its clock runs while it waits.
                    String name = "velvevo_netprobe_" + new JSONObject(rest).optString("mode", "any");
                    java.util.concurrent.Future<?> f = H2.p.c(app).runUnique(name);
                    // A null future means no work of that name was scheduled; otherwise the main
                    // clock moves one second per round until the work finishes.
                    while (f != null && !f.isDone()) {
                        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                        Thread.sleep(2);
                    }
                    System.out.println("< work " + name + ": " + (f == null ? "not scheduled" : "done"));
                }
                case "dart" -> {
                    // Form "dart CHANNEL METHOD JSON": stores the reply, then hooks the channel
                    // again so a channel not hooked at launch also answers.
                    dartReplies.put(a[0] + " " + a[1], json(a[2]));
                    dartSide(a[0]);
                }
                // The argument is taken from rest, not from a[1], so everything after the subject
                // survives; "device audio /a.raw {...}" gives "audio" and "/a.raw {...}".
                case "device" -> device(a[0], rest.substring(a[0].length()).trim());
                // The rest must be a JSON string literal; the cast fails on any other JSON value.
                case "speech" -> speech((String) json(rest));
                case "state" -> state();
                default -> System.out.println("< unknown command");
            }
            // Each command is followed by a settle, so its effects are finished before the next
            // line runs.
            settle();
        }
    }

    // The Dart side of a channel: prints each native call and answers it only as a "dart" command says.
    private void dartSide(String ch) {
        messenger.dart.put(ch, (call, result) -> {
            System.out.println("dart <- " + ch + " " + call.method + " " + show(call.arguments));
            String key = ch + " " + call.method;
            // The lookup uses the same "channel method" key a "dart" command stores under.
            if (dartReplies.containsKey(key)) result.success(dartReplies.get(key)); else result.notImplemented();
        });
    }

    // Plays the system's part: idles the main looper, starts the services the app asked for, stops the stopped ones.
    private void settle() throws Exception {
        Intent i;
        // Each pass delivers at most one start and repeats while one was delivered, since a
        // started service may queue more work or ask for further starts.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The recognition service plays along only after "device speech" has set the support
            // lists.
            if (support != null) recognitionService();
            // Stops the app requested by stopService are destroyed here; stops by stopSelf are
            // found by the removeIf below.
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
                // A service already running is reused, so a second start delivers another
                // onStartCommand with the new intent rather than a second instance.
                if (c == null) {
                    c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create();
                    services.put(name, c);
                }
                c.withIntent(i).startCommand(0, ++startId);
            }
        } while (i != null);
    }

    // The on-device recognition service's part: answers the latest recognizer's support check with the device's lists
    // and schedules the model downloads asked of it.
    private void recognitionService() {
        SpeechRecognizer rec = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        if (rec == null) return;
        // Answers only a recognizer not answered before whose shadow state holds a pending support
        // callback, read by reflection.
        if (rec != checked && ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(shadowOf(rec), "getState"), "recognitionSupportCallback") != null) {
            checked = rec;
            shadowOf(rec).triggerSupportResult(support);
        }
        Queue<Message> tasks = ReflectionHelpers.getField(ReflectionHelpers.getField(rec, "mDelegate"), "mPendingTasks");
        // Handles queued messages only while the head has code 7, removing each one it handles and
        // stopping at the first other message; each handled request's listener hears onScheduled
        // on its own executor.
        for (Message m; (m = tasks.peek()) != null && m.what == 7; tasks.remove()) { // MSG_TRIGGER_MODEL_DOWNLOAD
            ModelDownloadListener l = ReflectionHelpers.getField(m.obj, "mModelDownloadListener");
            ReflectionHelpers.<Executor>getField(m.obj, "mExecutor").execute(l::onScheduled);
        }
    }

    // Sets up the device: "referrer TEXT" gives the store's referrer service that install referrer; "speech {installed,
    // downloading, supported}" an on-device recognizer with those language lists; "audio PATH {rate, channels,
    // seconds}" a file with one audio track of 16-bit PCM (a 440 Hz tone).
    private void device(String what, String arg) throws Exception {
        if (what.equals("referrer")) {
            InstallReferrerClient.setDeviceReferrer(arg);
            return;
        }
        if (what.equals("speech")) {
            JSONObject j = new JSONObject(arg);
            support = new RecognitionSupport.Builder().setInstalledOnDeviceLanguages(strings(j, "installed"))
                    .setPendingOnDeviceLanguages(strings(j, "downloading")).setSupportedOnDeviceLanguages(strings(j, "supported")).build();
            ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
            return;
        }
        String[] p = arg.split("\\s+", 2);
        JSONObject j = new JSONObject(p[1]);
        // n counts 16-bit samples over all channels: rate 16000, 0.5 s and 2 channels give 8000
        // frames, so n is 16000 and the buffer 32000 bytes.
        int rate = j.getInt("rate"), channels = j.getInt("channels"), n = (int) (rate * j.getDouble("seconds")) * channels;
        ByteBuffer pcm = ByteBuffer.allocate(2 * n).order(ByteOrder.LITTLE_ENDIAN);
        // i / channels is the frame index, so every channel of a frame gets the same sample; 8000
        // sets the tone's peak well inside the 16-bit range.
        for (int i = 0; i < n; i++) pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * (i / channels) / rate)));
        // The track is registered under the given path, so a media extractor later opened on that
        // path reads this PCM.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(p[0]), MediaFormat.createAudioFormat("audio/raw", rate, channels), pcm.array());
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(JSONObject j, String key) throws Exception {
        // plain turns the JSON array into a List whose items are the array's strings, which is
        // what the cast relies on.
        return (List<String>) plain(j.getJSONArray(key));
    }

    // The listening recognizer's part: reads the audio fed to it to the end, then delivers TEXT and ends the session.
    private void speech(String text) throws Exception {
        SpeechRecognizer rec = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // No recognizer, or a destroyed one, counts as nothing listening; otherwise the last
        // intent it was started with is used.
        Intent in = rec == null || shadowOf(rec).isDestroyed() ? null : shadowOf(rec).getLastRecognizerIntent();
        if (in == null) {
            System.out.println("< no recognizer listening");
            return;
        }
        ParcelFileDescriptor audio = in.getParcelableExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, ParcelFileDescriptor.class);
        // The audio descriptor is read to its end and the byte count halved, since each 16-bit
        // sample is two bytes.
        System.out.println("device <- " + new FileInputStream(audio.getFileDescriptor()).readAllBytes().length / 2 + " samples");
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        // A segmented-session intent gets a segment result and then the session end; any other
        // gets a single final result.
        if (in.hasExtra(RecognizerIntent.EXTRA_SEGMENTED_SESSION)) {
            shadowOf(rec).triggerOnSegmentResults(b);
            shadowOf(rec).triggerOnEndOfSegmentedSession();
        } else shadowOf(rec).triggerOnResults(b);
    }

    private void state() {
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            System.out.println("notification " + n.getId() + " " + describe(n.getNotification()));
        }
        services.forEach((name, c) -> {
            ShadowService s = shadowOf(c.get());
            // A service counts as foreground only while it has posted a foreground notification
            // that it has not since stopped.
            boolean fg = s.getLastForegroundNotification() != null && !s.isForegroundStopped();
            System.out.println("service " + name + (fg ? " foreground " + s.getLastForegroundNotificationId() : ""));
        });
        for (String w : new java.util.TreeSet<>(H2.p.c(app).uniqueWorkNames())) System.out.println("work " + w);
        // Waits for pending preference writes so that the files under shared_prefs reflect them
        // before they are listed.
        QueuedWork.waitToFinish();
        String[] files = new File(app.getDataDir(), "shared_prefs").list();
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (String f : files) {
            // Each file name without ".xml" is read back as the preferences of that name; the
            // TreeMap prints keys in sorted order.
            String name = f.replaceFirst("\\.xml$", "");
            System.out.println("prefs " + name + " " + new TreeMap<>(app.getSharedPreferences(name, 0).getAll()));
        }
    }

    private static String describe(Notification n) {
        return "channel=" + n.getChannelId() + " title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static String show(Object v) {
        // Strings are printed quoted, as JSON, so "1" and 1 look different; maps, lists and null
        // go through org.json's wrapping.
        return v instanceof String s ? JSONObject.quote(s) : String.valueOf(JSONObject.wrap(v));
    }

    private static Object json(String s) throws Exception {
        // nextValue parses one JSON value of any kind, so a bare string, number or boolean also
        // works; "\"hi\"" yields hi.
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
        // JSON null becomes Java null; strings, numbers and booleans pass through unchanged.
        return v == JSONObject.NULL ? null : v;
    }

    // Records a native handler's reply to a Dart call and prints it when it comes.
    private static final class Reply implements MethodCallResult {
        final String what;
        /**
         * Set by the first answer of any kind; the call command stops waiting once it is true.
         */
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
