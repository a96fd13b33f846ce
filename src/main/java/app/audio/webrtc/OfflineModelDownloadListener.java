/*
 * Reacts to an on-device speech model download by logging the outcome and then posting a
 * RecognizerDestroyTask to the main thread. The recognizer used for the request is torn down once
 * the download is scheduled, completed or failed. Progress reports are ignored.
 */
package app.audio.webrtc;

import android.speech.ModelDownloadListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

public final class OfflineModelDownloadListener implements ModelDownloadListener {
    public final String language;
    public final SpeechRecognizer recognizer;

    public OfflineModelDownloadListener(String language, SpeechRecognizer recognizer) {
        this.language = language;
        this.recognizer = recognizer;
    }

    public final void onError(int errorCode) {
        Log.i("VelvevoSpeech", "speech model download failed: " + errorCode);
        // Destruction is posted rather than done inline, so destroyRecognizer runs on the main
        // looper and also drops any messages queued under this recognizer.
        SpeechRecognitionHelper.mainHandler.post(new RecognizerDestroyTask(this.recognizer, 3));
    }

    public final void onProgress(int progress) {
    }

    public final void onScheduled() {
        Log.i("VelvevoSpeech", "speech model for " + this.language + " scheduled");
        SpeechRecognitionHelper.mainHandler.post(new RecognizerDestroyTask(this.recognizer, 1));
    }

    public final void onSuccess() {
        Log.i("VelvevoSpeech", "speech model for " + this.language + " installed");
        SpeechRecognitionHelper.mainHandler.post(new RecognizerDestroyTask(this.recognizer, 2));
    }
}
