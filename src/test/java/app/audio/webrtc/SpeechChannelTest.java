/*
 * Drives org.velvevo/speech with transcribe, modelState and downloadModel as Dart would, and
 * records every reply in order. Work moves between SpeechRecognitionHelper.executor and the main
 * looper, so each call settles both before the test triggers recognizer callbacks. Timeouts are
 * tested by advancing the paused main looper's clock. Each test checks both the replies and that
 * the recognizer it used was destroyed.
 */
package app.audio.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.speech.ModelDownloadListener;
import android.speech.RecognitionSupport;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

// org.velvevo/speech as Dart calls it; Robolectric's recognizer, extractor and codec play the device.
@RunWith(RobolectricTestRunner.class)
public class SpeechChannelTest {
    /**
     * Successes are stored as their values, errors as "error code" and unknown methods as
     * "notImplemented", across all calls of a test.
     */
    private final List<Object> replies = new ArrayList<>();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    private void call(String method, String... kv) throws Exception {
        Map<String, Object> args = new HashMap<>();
        // Arguments come in name/value pairs, so ("language", "en") gives {language=en}; with no
        // pairs the map is empty, and an odd count throws.
        for (int i = 0; i < kv.length; i += 2) args.put(kv[i], kv[i + 1]);
        // The engine comes from CallHelper's cache, so every call in a test shares one engine.
        CallHelper.getOrCreateEngine(RuntimeEnvironment.getApplication()).dartExecutor.binaryMessenger.receive("org.velvevo/speech",
                new plugin.MethodCall(method, args), new channel.MethodCallResult() {
                    public void success(Object result) { replies.add(result); }
                    public void error(String code, String message, Object details) { replies.add("error " + code); }
                    public void notImplemented() { replies.add("notImplemented"); }
                });
        settle();
    }

    // Runs the speech executor and the main looper until both are idle.
    private void settle() throws Exception {
        // Four rounds allow work to hop between the executor and the main looper several times; a
        // longer chain of hand-offs would need more rounds.
        for (int i = 0; i < 4; i++) {
            SpeechRecognitionHelper.executor.submit(() -> { }).get();
            main.idle();
        }
    }

    private void pass(Duration d) throws Exception {
        // Moves the main looper's clock forward so delayed timeouts come due, then settles the
        // work they start.
        main.idleFor(d);
        settle();
    }

    private static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private void answer(String... installed) throws Exception {
        // The recognizer answers its support check with the given languages as installed on the
        // device.
        recognizer().triggerSupportResult(new RecognitionSupport.Builder().setInstalledOnDeviceLanguages(List.of(installed)).build());
        settle();
    }

    private static Bundle segment(String text) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        return b;
    }

    // A video track, then 600 frames of 32 kHz stereo PCM: left counts up in steps of 4, right is silent.
    private static void clip(String path, boolean withAudio) {
        DataSource src = DataSource.toDataSource(path);
        ShadowMediaExtractor.addTrack(src, MediaFormat.createVideoFormat("video/avc", 64, 64), new byte[16]);
        if (!withAudio) return;
        // 600 stereo frames of two 16-bit samples take 600 × 2 × 2 = 2400 bytes.
        ByteBuffer pcm = ByteBuffer.allocate(2400).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 600; i++) pcm.putShort((short) (4 * i)).putShort((short) 0);
        ShadowMediaExtractor.addTrack(src, MediaFormat.createAudioFormat("audio/raw", 32000, 2), pcm.array());
    }

    @Test
    public void transcribeFeedsTheClipAt16kHzMonoAndAnswersTheTranscriptOnce() throws Exception {
        clip("/clips/talk.mp4", true);
        call("transcribe", "path", "/clips/talk.mp4", "language", "en-GB");
        // en-GB is matched against the installed en-US.
        answer("fr-FR", "en-US");
        ShadowSpeechRecognizer rec = recognizer();
        ParcelFileDescriptor source = rec.getLastRecognizerIntent()
                .getParcelableExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, ParcelFileDescriptor.class);
        ShortBuffer fed = ByteBuffer.wrap(new FileInputStream(source.getFileDescriptor()).readAllBytes())
                .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        // Halving 32 kHz to 16 kHz and folding stereo to mono turns 600 frames into 300 samples.
        assertEquals(300, fed.remaining());
        // Sample j is expected to be 4j, the mono value (4·2j + 0) / 2 of frame 2j.
        for (int j = 0; j < 300; j++) assertEquals(4 * j, fed.get(j));
        // Segments are trimmed and joined with one space, so " hello " and "world" give "hello
        // world".
        rec.triggerOnSegmentResults(segment(" hello "));
        rec.triggerOnSegmentResults(segment("world"));
        rec.triggerOnEndOfSegmentedSession();
        // The error and the late result after the session ended must not add a second reply, even
        // after a minute passes.
        rec.triggerOnError(SpeechRecognizer.ERROR_CLIENT);
        rec.triggerOnResults(segment("again"));
        pass(Duration.ofMinutes(1));
        assertEquals(List.of("hello world"), replies);
        assertTrue(rec.isDestroyed());
    }

    @Test
    public void transcribeTimeoutEndsWithTheTextSoFar() throws Exception {
        clip("/clips/talk.mp4", true);
        call("transcribe", "path", "/clips/talk.mp4", "language", "en");
        answer("en-US");
        recognizer().triggerOnSegmentResults(segment("partial"));
        // No reply at 30 s: the timeout has not yet fired.
        pass(Duration.ofSeconds(30));
        assertEquals(List.of(), replies);
        pass(Duration.ofMillis(18));
        // By 18 ms later the timeout has fired and the text collected so far is answered.
        assertEquals(List.of("partial"), replies);
        assertTrue(recognizer().isDestroyed());
    }

    @Test
    public void transcribeAnswersNullWithoutModelAudioOrRecognizer() throws Exception {
        clip("/clips/talk.mp4", true);
        clip("/clips/silent.mp4", false);
        // No language gives "error args"; de then answers null because only fr-FR is installed.
        call("transcribe", "path", "/clips/talk.mp4");
        call("transcribe", "path", "/clips/talk.mp4", "language", "de");
        answer("fr-FR");
        assertTrue(recognizer().isDestroyed());
        call("transcribe", "path", "/clips/talk.mp4", "language", "de");
        // A failed support check also answers null.
        recognizer().triggerSupportError(SpeechRecognizer.ERROR_CLIENT);
        settle();
        SpeechRecognizer last = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Neither the clip without an audio track nor the unavailable on-device recognition
        // creates a new recognizer, as the check against last shows.
        call("transcribe", "path", "/clips/silent.mp4", "language", "de");
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(false);
        call("transcribe", "path", "/clips/talk.mp4", "language", "de");
        // In order: missing language, uninstalled model, support error, no audio, no on-device
        // recognition.
        assertEquals(Arrays.asList("error args", null, null, null, null), replies);
        assertEquals(last, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void modelStateMatchesTheLanguageByItsPartBeforeTheDash() throws Exception {
        RecognitionSupport support = new RecognitionSupport.Builder().setInstalledOnDeviceLanguages(List.of("en-US"))
                .setPendingOnDeviceLanguages(List.of("de-DE")).setSupportedOnDeviceLanguages(List.of("en-US", "de-DE", "fr-FR")).build();
        for (String language : new String[] {"en-GB", "de", "fr-CA", "ja-JP"}) {
            call("modelState", "language", language);
            recognizer().triggerSupportResult(support);
            settle();
            assertTrue(recognizer().isDestroyed());
        }
        // Ten more seconds must not add timeout replies to the four answers.
        pass(Duration.ofSeconds(10));
        assertEquals(List.of("installed", "downloading", "missing", "unavailable"), replies);
    }

    @Test
    public void modelStateIsUnavailableWithoutAnAnswerInTenSeconds() throws Exception {
        call("modelState", "language", "en");
        // Nothing is answered at 9999 ms; the next millisecond reaches the 10 s limit, which
        // answers "unavailable" and destroys the recognizer.
        pass(Duration.ofMillis(9999));
        assertEquals(List.of(), replies);
        pass(Duration.ofMillis(1));
        assertTrue(recognizer().isDestroyed());
        // A support answer after the timeout adds no reply.
        answer("en");
        call("modelState", "language", "en");
        recognizer().triggerSupportError(SpeechRecognizer.ERROR_CLIENT);
        settle();
        call("modelState");
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(false);
        call("modelState", "language", "en");
        assertEquals(List.of("unavailable", "unavailable", "error args", "unavailable"), replies);
    }

    @Test
    public void downloadModelTriggersAndReleasesTheRecognizer() throws Exception {
        call("downloadModel", "language", "de-DE");
        // The request as the recognizer hands it to the recognition service, which answers on its executor.
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The download request is still queued inside the recognizer's delegate, so the test reads
        // the message's object by reflection.
        Queue<Message> queued = ReflectionHelpers.getField(ReflectionHelpers.getField(first, "mDelegate"), "mPendingTasks");
        Object request = queued.peek().obj;
        assertEquals("de-DE", ReflectionHelpers.<android.content.Intent>getField(request, "mIntent")
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        ModelDownloadListener listener = ReflectionHelpers.getField(request, "mModelDownloadListener");
        // Calling onScheduled on the request's own executor acts as the service scheduling the
        // download, which answers true and releases the recognizer.
        ReflectionHelpers.<Executor>getField(request, "mExecutor").execute(listener::onScheduled);
        settle();
        assertTrue(shadowOf(first).isDestroyed());
        call("downloadModel", "language", "fr-FR");
        // With no callback at all, the recognizer is still alive after 9 minutes and destroyed by
        // 10.
        pass(Duration.ofMinutes(9));
        assertFalse(recognizer().isDestroyed());
        pass(Duration.ofMinutes(1));
        assertTrue(recognizer().isDestroyed());
        call("downloadModel");
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(false);
        call("downloadModel", "language", "fr-FR");
        // A missing language gives "error args", and no on-device recognition answers false.
        assertEquals(List.of(true, true, "error args", false), replies);
    }
}
