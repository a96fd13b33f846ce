/*
 * Runnable that tears down a SpeechRecognizer on the thread that runs it; the model download
 * listener posts it to the main handler.
 */
package app.audio.webrtc;

import android.speech.SpeechRecognizer;

public final class RecognizerDestroyTask implements Runnable {
    public final int mode;
    public final SpeechRecognizer speechRecognizer;

    public RecognizerDestroyTask(SpeechRecognizer speechRecognizer, int mode) {
        this.mode = mode;
        this.speechRecognizer = speechRecognizer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every mode, 1 through 3 from the download listener and any other value, calls
        // destroyRecognizer. That clears this recognizer's pending main-thread messages and
        // destroys it, swallowing any exception.
        switch (this.mode) {
            case 0:
                SpeechRecognitionHelper.destroyRecognizer(this.speechRecognizer);
                return;
            case 1:
                SpeechRecognitionHelper.destroyRecognizer(this.speechRecognizer);
                return;
            case 2:
                SpeechRecognitionHelper.destroyRecognizer(this.speechRecognizer);
                return;
            default:
                SpeechRecognitionHelper.destroyRecognizer(this.speechRecognizer);
                return;
        }
    }
}
