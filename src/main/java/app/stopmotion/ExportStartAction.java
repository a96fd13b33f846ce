/*
 * Kotlin Function0 that, when invoked, sets the cancellation flag and then posts a PluginTask to
 * the main handler with the pipeline, failure callback, project, result reference and output file;
 * it returns Unit.
 */
package app.stopmotion;

import app.util.ProgressStopper;

import app.audio.webrtc.PluginTask;

import app.media.MediaPipeline;


import android.os.Handler;

import app.stopmotion.model.StopMotionProject;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExportStartAction implements Function0 {

    public final AtomicBoolean cancelled;
    public final Handler mainHandler;
    public final MediaPipeline decoder;
    public final ProgressStopper onFailure;
    public final StopMotionProject project;
    public final AtomicReference resultRef;
    public final File outputFile;

    public ExportStartAction(AtomicBoolean cancelled, Handler mainHandler, MediaPipeline decoder, ProgressStopper onFailure, StopMotionProject project, AtomicReference resultRef, File outputFile) {
        this.cancelled = cancelled;
        this.mainHandler = mainHandler;
        this.decoder = decoder;
        this.onFailure = onFailure;
        this.project = project;
        this.resultRef = resultRef;
        this.outputFile = outputFile;
    }

    @Override
    public final Object invoke() {
        // The flag is set before the post, so code on the main thread that reads this same flag
        // sees it set by the time the posted task runs.
        this.cancelled.set(true);
        // The task gets the same resultRef object, so a value stored there by the export runner is
        // visible to it.
        this.mainHandler.post(new PluginTask(this.decoder, this.onFailure, this.project, this.resultRef, this.outputFile));
        return Unit.INSTANCE;
    }
}
