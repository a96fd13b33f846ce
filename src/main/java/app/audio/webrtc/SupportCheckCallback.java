/*
 * Answers a status query for one language from an on-device support check, without starting
 * recognition. The result ranks the lists the service returns, installed first, then pending
 * download, then supported, with languageMatches deciding each comparison. It posts a PluginTask
 * carrying "installed", "downloading", "missing" or "unavailable" to the main thread. A failed
 * check posts an UnavailableResultTask instead, which ends the session and reports "unavailable".
 */
package app.audio.webrtc;

import android.os.Handler;
import android.speech.RecognitionSupport;
import android.speech.RecognitionSupportCallback;
import android.speech.SpeechRecognizer;
import android.util.Log;

import runtime.SessionState;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SupportCheckCallback implements RecognitionSupportCallback {
    public final String language;
    public final SessionState sessionState;
    public final SpeechRecognizer speechRecognizer;
    public final ResultCallback listener;

    public SupportCheckCallback(String language, SessionState sessionState, SpeechRecognizer speechRecognizer, ResultCallback listener) {
        this.language = language;
        this.sessionState = sessionState;
        this.speechRecognizer = speechRecognizer;
        this.listener = listener;
    }

    @Override // android.speech.RecognitionSupportCallback
    public final void onError(int errorCode) {
        Log.i("VelvevoSpeech", "support check failed: " + errorCode);
        // Posting keeps the recognizer destroy and the listener call on the main looper.
        // cancelWithResult reports only if the session has not already finished.
        SpeechRecognitionHelper.mainHandler.post(new UnavailableResultTask(this.sessionState, this.speechRecognizer, this.listener, 1));
    }

    // Reports the first state that matches the language: installed, downloading, missing, otherwise unavailable.
    @Override // android.speech.RecognitionSupportCallback
    public final void onSupportResult(RecognitionSupport recognitionSupport) {
        Intrinsics.checkNotNullParameter(recognitionSupport, "support");
        List<String> installedOnDeviceLanguages = recognitionSupport.getInstalledOnDeviceLanguages();
        Intrinsics.checkNotNullExpressionValue(installedOnDeviceLanguages, "getInstalledOnDeviceLanguages(...)");
        String requested = this.language;
        String status = null;
        // Each later list is scanned only while no status is set, so a language that is both
        // installed and supported reports "installed". Example: requested "de-AT" with installed
        // "de-DE" matches on "de".
        if (!installedOnDeviceLanguages.isEmpty()) {
            Iterator<String> it = installedOnDeviceLanguages.iterator();
            while (it.hasNext()) {
                String installed = it.next();
                Handler handler = SpeechRecognitionHelper.mainHandler;
                Intrinsics.checkNotNull(installed);
                if (SpeechRecognitionHelper.languageMatches(installed, requested)) {
                    status = "installed";
                    break;
                }
            }
        }
        if (status == null) {
            // Languages whose on-device model is still being downloaded.
            List<String> pendingOnDeviceLanguages = recognitionSupport.getPendingOnDeviceLanguages();
            Intrinsics.checkNotNullExpressionValue(pendingOnDeviceLanguages, "getPendingOnDeviceLanguages(...)");
            if (!pendingOnDeviceLanguages.isEmpty()) {
                Iterator<String> it2 = pendingOnDeviceLanguages.iterator();
                while (it2.hasNext()) {
                    String pending = it2.next();
                    Handler handler2 = SpeechRecognitionHelper.mainHandler;
                    Intrinsics.checkNotNull(pending);
                    if (SpeechRecognitionHelper.languageMatches(pending, requested)) {
                        status = "downloading";
                        break;
                    }
                }
            }
        }
        if (status == null) {
            // Languages the service could provide on device but that are neither installed nor
            // pending, reported as "missing".
            List<String> supportedOnDeviceLanguages = recognitionSupport.getSupportedOnDeviceLanguages();
            Intrinsics.checkNotNullExpressionValue(supportedOnDeviceLanguages, "getSupportedOnDeviceLanguages(...)");
            if (!supportedOnDeviceLanguages.isEmpty()) {
                Iterator<String> it3 = supportedOnDeviceLanguages.iterator();
                while (it3.hasNext()) {
                    String supported = it3.next();
                    Handler handler3 = SpeechRecognitionHelper.mainHandler;
                    Intrinsics.checkNotNull(supported);
                    if (SpeechRecognitionHelper.languageMatches(supported, requested)) {
                        status = "missing";
                        break;
                    }
                }
            }
        }
        if (status == null) {
            status = "unavailable";
        }
        // PluginTask receives the status together with the session, recognizer and listener.
        SpeechRecognitionHelper.mainHandler.post(new PluginTask(status, this.sessionState, this.speechRecognizer, this.listener, 3));
    }
}
