/*
 * Runs on the main thread after the on-device support check and either starts offline recognition
 * or ends the session. When an installed model matched, it opens a pipe, points the intent at the
 * pipe's read end as mono 16-bit 16 kHz input in a segmented session, and attaches a
 * RecognitionResultListener. It then starts listening, queues an AudioFeedTask with the pipe and
 * samples on the shared single-thread executor, and schedules a timeout. Otherwise it logs the
 * installed languages and finishes at once.
 */
package app.audio.webrtc;

import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.speech.RecognitionSupport;
import android.speech.SpeechRecognizer;
import android.util.Log;

import audio.AudioFeedTask;
import runtime.AudioPipe;
import runtime.SessionState;

import java.util.List;

public final class StartListeningTask implements Runnable {
    public final boolean offline;
    public final String language;
    public final RecognitionSupport support;
    /**
     * The callback that created this task. The offline path reads its session, recognizer, pipe
     * holder, transcript, listener, intent and samples instead of the copies held in this object.
     */
    public final OfflineSupportCallback state;
    public final SessionState session;
    public final SpeechRecognizer recognizer;
    public final AudioPipe audioPipe;
    public final StringBuilder transcript;
    public final ResultCallback listener;

    public StartListeningTask(boolean offline, String language, RecognitionSupport recognitionSupport, OfflineSupportCallback offlineSupportCallback, SessionState sessionState, SpeechRecognizer speechRecognizer, AudioPipe audioPipe, StringBuilder sb, ResultCallback resultCallback) {
        this.offline = offline;
        this.language = language;
        this.support = recognitionSupport;
        this.state = offlineSupportCallback;
        this.session = sessionState;
        this.recognizer = speechRecognizer;
        this.audioPipe = audioPipe;
        this.transcript = sb;
        this.listener = resultCallback;
    }

    @Override
    public final void run() {
        try {
            RecognitionSupport recognitionSupport = this.support;
            boolean offline = this.offline;
            if (offline) {
                OfflineSupportCallback offlineSupportCallback = this.state;
                // The session may have ended between the post and this run, for example through an
                // earlier finish; in that case nothing is started.
                if (offlineSupportCallback.session.finished) {
                    return;
                }
                ParcelFileDescriptor[] createPipe = ParcelFileDescriptor.createPipe();
                // Stored in the shared pipe holder so that finishSession can close the read end
                // when the session ends.
                offlineSupportCallback.audioPipe.descriptors = createPipe;
                offlineSupportCallback.intent.putExtra("android.speech.extra.AUDIO_SOURCE", createPipe[0]);
                offlineSupportCallback.intent.putExtra("android.speech.extra.AUDIO_SOURCE_CHANNEL_COUNT", 1);
                // Value 2 is the AudioFormat code for 16-bit PCM, matching the short samples and
                // the 16000 rate set next.
                offlineSupportCallback.intent.putExtra("android.speech.extra.AUDIO_SOURCE_ENCODING", 2);
                offlineSupportCallback.intent.putExtra("android.speech.extra.AUDIO_SOURCE_SAMPLING_RATE", 16000);
                // Requests a segmented session over the supplied audio, so results arrive through
                // onSegmentResults and completion through onEndOfSegmentedSession.
                offlineSupportCallback.intent.putExtra("android.speech.extra.SEGMENTED_SESSION", "android.speech.extra.AUDIO_SOURCE");
                SpeechRecognizer speechRecognizer = offlineSupportCallback.recognizer;
                // The listener is set before startListening so that no early callback is missed.
                speechRecognizer.setRecognitionListener(new RecognitionResultListener(offlineSupportCallback.transcript, offlineSupportCallback.session, speechRecognizer, offlineSupportCallback.audioPipe, offlineSupportCallback.listener));
                speechRecognizer.startListening(offlineSupportCallback.intent);
                SpeechRecognitionHelper.executor.execute(new AudioFeedTask(1, createPipe, offlineSupportCallback.samples));
                // Gives up 30 seconds after the whole clip should have been played.
                SpeechRecognitionHelper.mainHandler.postAtTime(new FinishRecognitionTask(offlineSupportCallback.session, speechRecognizer, offlineSupportCallback.audioPipe, offlineSupportCallback.transcript, offlineSupportCallback.listener, 1), speechRecognizer, SystemClock.uptimeMillis() + ((offlineSupportCallback.samples.length * 1000L) / 16000) + 30000);
                return;
            }
            List<String> installedOnDeviceLanguages = recognitionSupport.getInstalledOnDeviceLanguages();
            StringBuilder sb = new StringBuilder("no offline model for ");
            sb.append(this.language);
            sb.append(" (");
            sb.append(installedOnDeviceLanguages);
            sb.append(")");
            Log.i("VelvevoSpeech", sb.toString());
            // Without a matching model the session ends with the current transcript, delivering
            // its trimmed text, or null when it is empty.
            SpeechRecognitionHelper.finishSession(this.session, this.recognizer, this.audioPipe, this.transcript, this.listener);
        } catch (Throwable th) {
            // Anything thrown, such as an IOException from createPipe, leaves run() as is rather
            // than wrapped.
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
