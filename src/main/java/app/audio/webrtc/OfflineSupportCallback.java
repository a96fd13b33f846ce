/*
 * Receives the answer to an on-device support query for one language and decides whether offline
 * recognition can run. It carries everything the next step needs: the session flag, recognizer,
 * pipe holder, transcript, result callback, prepared intent and 16-bit samples. It passes itself
 * to a StartListeningTask on the main thread, which reads these fields to start listening, or ends
 * the session when no installed model matches.
 */
package app.audio.webrtc;

import android.content.Intent;
import android.speech.RecognitionSupport;
import android.speech.RecognitionSupportCallback;
import android.speech.SpeechRecognizer;
import android.util.Log;

import runtime.AudioPipe;
import runtime.SessionState;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OfflineSupportCallback implements RecognitionSupportCallback {
    public final String language;
    public final SessionState session;
    public final SpeechRecognizer recognizer;
    public final AudioPipe audioPipe;
    public final StringBuilder transcript;
    public final ResultCallback listener;
    public final Intent intent;
    public final short[] samples;

    public OfflineSupportCallback(String language, SessionState sessionState, SpeechRecognizer speechRecognizer, AudioPipe audioPipe, StringBuilder sb, ResultCallback resultCallback, Intent intent, short[] samples) {
        this.language = language;
        this.session = sessionState;
        this.recognizer = speechRecognizer;
        this.audioPipe = audioPipe;
        this.transcript = sb;
        this.listener = resultCallback;
        this.intent = intent;
        this.samples = samples;
    }

    @Override // android.speech.RecognitionSupportCallback
    public final void onError(int errorCode) {
        Log.i("VelvevoSpeech", "support check failed: " + errorCode);
        // A failed support query ends the session at once, so the listener receives the trimmed
        // transcript, or null when it is empty.
        SpeechRecognitionHelper.mainHandler.post(new FinishRecognitionTask(this.session, this.recognizer, this.audioPipe, this.transcript, this.listener, 0));
    }

    @Override // android.speech.RecognitionSupportCallback
    public final void onSupportResult(RecognitionSupport recognitionSupport) {
        Intrinsics.checkNotNullParameter(recognitionSupport, "support");
        List<String> installedOnDeviceLanguages = recognitionSupport.getInstalledOnDeviceLanguages();
        Intrinsics.checkNotNullExpressionValue(installedOnDeviceLanguages, "getInstalledOnDeviceLanguages(...)");
        // offline becomes true for the first installed language that equals the requested tag
        // exactly, or whose part before the first '-' matches the requested part ignoring case.
        // For example, installed "en-US" and requested "en-GB" both reduce to "en". An empty list
        // leaves it false.
        boolean offline = false;
        if (!installedOnDeviceLanguages.isEmpty()) {
            Iterator<String> it = installedOnDeviceLanguages.iterator();
            while (true) {
                if (it.hasNext()) {
                    String installed = it.next();
                    if (!Intrinsics.areEqual(installed, this.language)) {
                        Intrinsics.checkNotNull(installed);
                        if (!StringsKt.substringBefore(installed, '-', installed).equalsIgnoreCase(StringsKt.substringBefore(this.language, '-', this.language))) {
                            continue;
                        }
                    }
                    offline = true;
                    break;
                } else {
                    break;
                }
            }
        }
        // The decision and the support object go to the main thread, where StartListeningTask
        // either begins streaming or logs the installed list and finishes.
        SpeechRecognitionHelper.mainHandler.post(new StartListeningTask(offline, this.language, recognitionSupport, this, this.session, this.recognizer, this.audioPipe, this.transcript, this.listener));
    }
}
