/*
 * Defers ending a recognition session to whichever thread runs it, usually the main thread through
 * SpeechRecognitionHelper.mainHandler. The constructor captures the session flag, recognizer,
 * audio pipe holder, accumulated transcript and result callback, and run() hands them to
 * finishSession. It is posted when the on-device support query fails and as the deadline that ends
 * listening if the recognizer never reports completion.
 */
package app.audio.webrtc;

import android.speech.SpeechRecognizer;

import runtime.AudioPipe;
import runtime.SessionState;

public final class FinishRecognitionTask implements Runnable {
    /**
     * Selects a branch in run(). Both branches make the same finishSession call, so 0 (the
     * support-error path) and 1 (the timeout) behave alike.
     */
    public final int mode;
    public final SessionState session;
    public final SpeechRecognizer speechRecognizer;
    public final AudioPipe audioPipe;
    public final StringBuilder transcript;
    public final ResultCallback listener;

    public FinishRecognitionTask(SessionState sessionState, SpeechRecognizer speechRecognizer, AudioPipe audioPipe, StringBuilder sb, ResultCallback resultCallback, int mode) {
        this.mode = mode;
        this.session = sessionState;
        this.speechRecognizer = speechRecognizer;
        this.audioPipe = audioPipe;
        this.transcript = sb;
        this.listener = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Running this after results or an error have already ended the session has no effect,
        // because finishSession returns early once session.finished is set.
        switch (this.mode) {
            case 0: {
                StringBuilder sb = this.transcript;
                ResultCallback resultCallback = this.listener;
                SpeechRecognitionHelper.finishSession(this.session, this.speechRecognizer, this.audioPipe, sb, resultCallback);
                return;
            }
            default: {
                StringBuilder sb = this.transcript;
                ResultCallback resultCallback = this.listener;
                SpeechRecognitionHelper.finishSession(this.session, this.speechRecognizer, this.audioPipe, sb, resultCallback);
                return;
            }
        }
    }
}
