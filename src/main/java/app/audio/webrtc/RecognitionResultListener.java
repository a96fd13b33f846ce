/*
 * Collects the recognizer's callbacks for one session into a shared transcript and ends the
 * session through SpeechRecognitionHelper.finishSession. In a segmented session each segment
 * result is appended as it arrives, and the end-of-session callback delivers the whole text. In a
 * plain session the final results are appended and delivered in one step. An error also ends the
 * session with whatever text has been gathered; the other callbacks do nothing.
 */
package app.audio.webrtc;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import runtime.AudioPipe;
import runtime.SessionState;
import kotlin.jvm.internal.Intrinsics;

public final class RecognitionResultListener implements RecognitionListener {
    public final StringBuilder transcript;
    public final SessionState session;
    public final SpeechRecognizer recognizer;
    public final AudioPipe audioPipe;
    public final ResultCallback callback;

    public RecognitionResultListener(StringBuilder sb, SessionState sessionState, SpeechRecognizer speechRecognizer, AudioPipe audioPipe, ResultCallback resultCallback) {
        this.transcript = sb;
        this.session = sessionState;
        this.recognizer = speechRecognizer;
        this.audioPipe = audioPipe;
        this.callback = resultCallback;
    }

    @Override // android.speech.RecognitionListener
    public final void onBeginningOfSpeech() {
    }

    @Override // android.speech.RecognitionListener
    public final void onBufferReceived(byte[] buffer) {
    }

    /**
     * Fires after the last segment. The segments already sit in transcript, so finishing passes
     * their joined text to the callback.
     */
    @Override // android.speech.RecognitionListener
    public final void onEndOfSegmentedSession() {
        StringBuilder sb = this.transcript;
        ResultCallback resultCallback = this.callback;
        SpeechRecognitionHelper.finishSession(this.session, this.recognizer, this.audioPipe, sb, resultCallback);
    }

    @Override // android.speech.RecognitionListener
    public final void onEndOfSpeech() {
    }

    /**
     * An error does not discard earlier segments: finishSession still trims and delivers the
     * collected text, or null if nothing was recognized.
     */
    @Override // android.speech.RecognitionListener
    public final void onError(int error) {
        Log.i("VelvevoSpeech", "recognition error " + error);
        StringBuilder sb = this.transcript;
        ResultCallback resultCallback = this.callback;
        SpeechRecognitionHelper.finishSession(this.session, this.recognizer, this.audioPipe, sb, resultCallback);
    }

    @Override // android.speech.RecognitionListener
    public final void onEvent(int eventType, Bundle bundle) {
    }

    @Override // android.speech.RecognitionListener
    public final void onPartialResults(Bundle bundle) {
    }

    @Override // android.speech.RecognitionListener
    public final void onReadyForSpeech(Bundle bundle) {
    }

    /**
     * The best hypothesis is appended before finishing so it becomes part of the delivered text.
     * finishSession ignores the call if a timeout or an error has already ended the session.
     */
    @Override // android.speech.RecognitionListener
    public final void onResults(Bundle bundle) {
        StringBuilder sb = this.transcript;
        SpeechRecognitionHelper.appendBestResult(sb, bundle);
        AudioPipe audioPipe = this.audioPipe;
        ResultCallback resultCallback = this.callback;
        SpeechRecognitionHelper.finishSession(this.session, this.recognizer, audioPipe, sb, resultCallback);
    }

    @Override // android.speech.RecognitionListener
    public final void onRmsChanged(float rmsdB) {
    }

    /**
     * Only appends. The session stays open until onEndOfSegmentedSession, an error or the timeout
     * finishes it.
     */
    @Override // android.speech.RecognitionListener
    public final void onSegmentResults(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "segmentResults");
        SpeechRecognitionHelper.appendBestResult(this.transcript, bundle);
    }
}
