/*
 * Runs one of several small jobs, chosen by kind, with up to four arguments held in untyped slots
 * whose positions each constructor sets. Kinds 0 to 3 back gallery saving and on-device speech
 * recognition, 4 cancels and reschedules work, 5 and 6 launch viewer and ringtone-picker
 * activities, and 7 to 11 and 13 forward results, errors and waveform events. Kind 12 tears down a
 * cancelled stop-motion export, and 14 and every other value forward Camera2 capture callbacks.
 * Several jobs hop threads: kind 0 runs on the media-store executor and posts a ResultPoster to
 * the main thread, and kind 2 decodes audio and then posts a kind 1 task to the main handler.
 */
package app.audio.webrtc;

import adapter.CaptureDelegate;
import base.Cancelable;
import camera.CaptureHolder;
import channel.MethodCallResult;
import errors.NoAudioException;
import app.stopmotion.model.StopMotionProject;
import flow.ResultReporter;
import launcher.LauncherPlugin;
import launcher.RingtonePlugin;
import model.WorkId;
import plugin.EventSink;
import plugin.MethodCall;
import progress.WaveformRequest;
import runtime.AudioPipe;
import runtime.SessionState;
import scheduling.WorkScheduler;
import scheduling.WorkSchedulers;
import sink.ErrorSink;
import task.WaveformTask;
import app.media.MediaPipeline;
import waveform.WaveformPlugin;
import workconfig.WorkConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.speech.SpeechRecognizer;
import android.util.Log;

import androidx.work.impl.WorkDatabase;

import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PluginTask implements Runnable {
    /**
     * Set by the constructor; 0 to 14 select a case, and any other value falls to the
     * capture-failure default.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The only constructor that sets kind 12; the cancelable, export state, subscription reference
     * and file go into the four slots in that order.
     */
    public PluginTask(MediaPipeline exporter, Cancelable cancelable, StopMotionProject exportState, AtomicReference reference, File file) {
        this.kind = 12;
        this.first = cancelable;
        this.second = exportState;
        this.third = reference;
        this.fourth = file;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String path = (String) first;
                String fileName = (String) second;
                String mediaKind = (String) third;
                MethodCallResult methodCallResult = (MethodCallResult) fourth;
                Object outcome;
                try {
                    File file = new File(path);
                    outcome = MediaStorePlugin.saveToGallery(file, fileName, mediaKind);
                } catch (Throwable th) {
                    outcome = ResultKt.createFailure(th);
                }
                // E.g. a save returning true posts "saved", while a false return or a thrown error
                // posts "failed", so the channel result gets a string in both cases.
                boolean saved = (Boolean) (outcome instanceof Result.Failure ? Boolean.FALSE : outcome);
                MediaStorePlugin.mainHandler.post(new ResultPoster(methodCallResult, saved, 0));
                return;
            }
            case 1: {
                Context context = (Context) second;
                short[] samples = (short[]) third;
                String language = (String) first;
                ResultCallback callback = (ResultCallback) fourth;
                SpeechRecognizer recognizer;
                try {
                    // SpeechRecognizer is meant to be used from the main thread, which is why kind
                    // 2 posts this task through the main handler; a creation error answers the
                    // callback with null.
                    recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(context);
                } catch (Exception e) {
                    Log.w("AppSpeech", "no recognizer: " + e);
                    callback.invoke(null);
                    return;
                }
                Intrinsics.checkNotNull(recognizer);
                StringBuilder builder = new StringBuilder();
                AudioPipe valueRef = new AudioPipe();
                SessionState sessionState = new SessionState();
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.LANGUAGE", language);
                intent.putExtra("android.speech.extra.PREFER_OFFLINE", true);
                // The support check completes asynchronously on the helper's executor;
                // OfflineSupportCallback carries the recognizer, intent, samples and accumulators
                // needed to continue, so this task does nothing further.
                recognizer.checkRecognitionSupport(intent, SpeechRecognitionHelper.executor,
                        new OfflineSupportCallback(language, sessionState, recognizer, valueRef, builder, callback, intent, samples));
                return;
            }
            case 2: {
                String encoded = (String) first;
                ResultCallback callback = (ResultCallback) third;
                Context context = (Context) fourth;
                String language = (String) second;
                short[] samples;
                try {
                    // Decoding runs off the main thread; a decode error is logged and then treated
                    // like an empty result.
                    samples = SpeechRecognitionHelper.loadAudioSamples(encoded);
                } catch (Exception e) {
                    Log.w("AppSpeech", "decode failed: " + e);
                    samples = null;
                }
                // Null or zero-length samples answer the callback with null at once instead of
                // starting recognition.
                if (samples != null && samples.length != 0) {
                    SpeechRecognitionHelper.mainHandler.post(new PluginTask(context, samples, language, callback, 1));
                } else {
                    callback.invoke(null);
                }
                return;
            }
            case 3: {
                String text = (String) first;
                SpeechRecognitionHelper.cancelWithResult((SessionState) second, (SpeechRecognizer) third, (ResultCallback) fourth, text);
                return;
            }
            case 4: {
                List list = (List) first;
                WorkId workId = (WorkId) second;
                WorkConfig workConfig = (WorkConfig) third;
                WorkDatabase workDatabase = (WorkDatabase) fourth;
                // Order matters: cancellation of the work spec id is requested on every scheduler
                // before the same list is scheduled again.
                for (WorkScheduler scheduler : (List<WorkScheduler>) list) {
                    scheduler.cancel(workId.workSpecId);
                }
                WorkSchedulers.schedule(workConfig, workDatabase, list);
                return;
            }
            case 5: {
                Activity activity = (Activity) first;
                Uri uri = (Uri) second;
                ResultReporter reporter = (LauncherPlugin) third;
                MethodCallResult methodCallResult = (MethodCallResult) fourth;
                // Opens the URI in whichever activity handles ACTION_VIEW, then reports success
                // with a null value.
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                reporter.report(methodCallResult, null);
                return;
            }
            case 6: {
                Activity activity = (Activity) second;
                RingtonePlugin ringtonePlugin = (RingtonePlugin) third;
                String type = (String) first;
                MethodCall call = (MethodCall) fourth;
                Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                String lowerType = type.toLowerCase(Locale.ROOT);
                // RingtoneManager types: ringtone 1, notification 2, alarm 4, all 7.
                int ringtoneType;
                switch (lowerType) {
                    case "notification":
                        ringtoneType = 2;
                        break;
                    case "alarm":
                        ringtoneType = 4;
                        break;
                    case "ringtone":
                        ringtoneType = 1;
                        break;
                    default:
                        ringtoneType = 7;
                        break;
                }
                intent.putExtra("android.intent.extra.ringtone.TYPE", ringtoneType);
                // A missing existingUri puts a null Uri extra instead of parsing anything.
                String existingUri = (String) call.argument("existingUri");
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", existingUri != null ? Uri.parse(existingUri) : null);
                intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
                intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);
                // The picker's answer comes back as an activity result under the plugin's request
                // code.
                activity.startActivityForResult(intent, ringtonePlugin.requestCode);
                return;
            }
            case 7: {
                ErrorSink errorSink = (ErrorSink) third;
                String code = (String) first;
                String message = (String) second;
                Object details = fourth;
                // Kinds 7 and 13 behave the same: code, message and details are forwarded to the
                // sink's target.
                errorSink.target.error(code, message, details);
                return;
            }
            case 8: {
                WaveformPlugin waveformPlugin = (WaveformPlugin) first;
                WaveformRequest request = (WaveformRequest) second;
                MethodCallResult methodCallResult = (MethodCallResult) fourth;
                List samples = (List) third;
                // Progress for the request is set to 1.0 before the samples are returned as the
                // method result.
                waveformPlugin.reportProgress(request.id, 1.0);
                methodCallResult.success(samples);
                return;
            }
            case 9: {
                WaveformPlugin waveformPlugin = (WaveformPlugin) second;
                String id = (String) first;
                WaveformTask waveformTask = (WaveformTask) third;
                Throwable error = (Throwable) fourth;
                // The job id is removed first, so the failed job is no longer kept in the plugin's
                // job map.
                waveformPlugin.jobs.remove(id);
                // Cancellation takes priority over the error type: a cancelled task that failed
                // with NoAudioException still reports CANCELED; otherwise NoAudioException gives
                // NO_AUDIO and anything else WAVEFORM_ERROR.
                String errorCode = waveformTask.canceled ? "CANCELED" : error instanceof NoAudioException ? "NO_AUDIO" : "WAVEFORM_ERROR";
                Pair[] entries = new Pair[3];
                entries[0] = new Pair("id", id);
                // The message may be null, and the event map then carries a null error entry.
                String message = error.getMessage();
                entries[1] = new Pair("error", message);
                entries[2] = new Pair("errorCode", errorCode);
                Map map = MapsKt.mapOf(entries);
                EventSink eventSink = waveformPlugin.eventSink;
                // With no event sink attached, the error event is dropped.
                if (eventSink != null) {
                    eventSink.success(map);
                }
                return;
            }
            case 10:
                // Kinds 10 and 11 pass the code, message and details to static helpers on the
                // target held in the third slot.
                AnyThreadResult.a((AnyThreadResult) third, (String) first, (String) second, fourth);
                return;
            case 11:
                AnyThreadSink.b((AnyThreadSink) third, (String) first, (String) second, fourth);
                return;
            case 12: {
                Cancelable cancelable = (Cancelable) first;
                StopMotionProject exportState = (StopMotionProject) second;
                AtomicReference reference = (AtomicReference) third;
                File file = (File) fourth;
                try {
                    // Any throwable from the call on the object stored in the reference, if one is
                    // stored, is caught and discarded so cancellation and file cleanup still run.
                    e2.v0_2 subscription = (e2.v0_2) reference.get();
                    if (subscription != null) {
                        subscription.b();
                    }
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                cancelable.cancel();
                // Without an output the partial file is removed.
                if (exportState.outputPath == null) {
                    try {
                        file.delete();
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                return;
            }
            case 13: {
                ErrorSink errorSink = (ErrorSink) third;
                String code = (String) first;
                String message = (String) second;
                Object details = fourth;
                errorSink.target.error(code, message, details);
                return;
            }
            case 14: {
                CaptureHolder captureHolder = (CaptureHolder) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                CaptureRequest request = (CaptureRequest) third;
                // Forwards a completed capture to the delegate's callback with the original
                // session, request and result.
                TotalCaptureResult captureResult = (TotalCaptureResult) fourth;
                ((CaptureDelegate) captureHolder).callback.onCaptureCompleted(session, request, captureResult);
                return;
            }
            // Every kind outside 0 to 14 lands here, so an unrecognised kind is handled as a
            // capture failure.
            default: {
                CaptureHolder captureHolder = (CaptureHolder) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                CaptureRequest request = (CaptureRequest) third;
                CaptureFailure failure = (CaptureFailure) fourth;
                ((CaptureDelegate) captureHolder).callback.onCaptureFailed(session, request, failure);
                return;
            }
        }
    }

    /**
     * Sets kind 8; samples go into third and the method result into fourth.
     */
    public PluginTask(WaveformPlugin waveformPlugin, WaveformRequest request, MethodCallResult methodCallResult, List samples) {
        this.kind = 8;
        this.first = waveformPlugin;
        this.second = request;
        this.fourth = methodCallResult;
        this.third = samples;
    }

    /**
     * Sets kind 9 with the id first and the plugin second, the reverse of the kind 8 layout.
     */
    public PluginTask(WaveformPlugin waveformPlugin, String id, WaveformTask waveformTask, Throwable error) {
        this.kind = 9;
        this.second = waveformPlugin;
        this.first = id;
        this.third = waveformTask;
        this.fourth = error;
    }

    /**
     * Fills first with language, second with context, third with samples and fourth with callback;
     * kind 2 uses it to build kind 1, and overload resolution picks it when the first argument is
     * a Context.
     */
    public PluginTask(Context context, Object samples, String language, Object callback, int kind) {
        this.kind = kind;
        this.second = context;
        this.third = samples;
        this.first = language;
        this.fourth = callback;
    }

    /**
     * Stores the arguments in the order given; CameraFactory casts its arguments to Object so its
     * kind 0 task is built here.
     */
    public PluginTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Puts the target in third and code, message and details in first, second and fourth, the
     * layout that kinds 7, 10, 11 and 13 read.
     */
    public PluginTask(Object target, String code, String message, Object details, int kind) {
        this.kind = kind;
        this.third = target;
        this.first = code;
        this.second = message;
        this.fourth = details;
    }

    /**
     * Sets kind 2 with encoded audio first, language second, callback third and context fourth.
     */
    public PluginTask(String encoded, ResultCallback callback, Context context, String language) {
        this.kind = 2;
        this.first = encoded;
        this.third = callback;
        this.fourth = context;
        this.second = language;
    }
}
