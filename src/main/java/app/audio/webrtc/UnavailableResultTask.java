/*
 * Main-thread runnable that ends a status query by reporting "unavailable". Both branches call
 * cancelWithResult, which marks the session finished, clears the recognizer's queued messages,
 * destroys it and passes the string to the callback. If the session has already finished, nothing
 * happens.
 */
package app.audio.webrtc;

import android.speech.SpeechRecognizer;

import runtime.SessionState;

public final class UnavailableResultTask implements Runnable {
    /**
     * SupportCheckCallback passes 1; 0 and every other value take the same path.
     */
    public final int mode;
    public final SessionState sessionState;
    public final SpeechRecognizer speechRecognizer;
    public final ResultCallback resultCallback;

    public UnavailableResultTask(SessionState sessionState, SpeechRecognizer speechRecognizer, ResultCallback resultCallback, int mode) {
        this.mode = mode;
        this.sessionState = sessionState;
        this.speechRecognizer = speechRecognizer;
        this.resultCallback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                ResultCallback cb = this.resultCallback;
                SpeechRecognitionHelper.cancelWithResult(this.sessionState, this.speechRecognizer, cb, "unavailable");
                return;
            }
            default: {
                ResultCallback cb = this.resultCallback;
                SpeechRecognitionHelper.cancelWithResult(this.sessionState, this.speechRecognizer, cb, "unavailable");
                return;
            }
        }
    }
}
