/*
 * Builds the video export for a prepared composition and then sets up progress polling. After a
 * cancellation check, it configures an encoder factory builder, with bitrate settings for the
 * project quality when there are any. It builds a transformer for video/avc with an ExportListener
 * carrying the shared flag and callbacks, and stores it in resultRef. It then passes it the
 * composition and the absolute output path and posts an ExportProgressPoller on the main handler.
 */
package app.stopmotion;

import app.util.ProgressRelay;
import app.util.ProgressStopper;


import app.media.MediaPipeline;

import com.google.common.base.Preconditions;

import app.video.render.ExportListener;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import e2.B0_2;
import e2.t0_2;
import e2.v0_2;
import e2.v_2;

import app.stopmotion.model.StopMotionProject;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.ranges.RangesKt;

public final class VideoExportRunner implements Runnable {

    public final AtomicBoolean cancelled;
    public final ProgressStopper onFailure;
    public final MediaPipeline decoder;
    public final StopMotionProject project;
    /**
     * Holds the composition built by FrameSequencePreparer.
     */
    public final e2.o_2 exportedFrames;
    public final File outputFile;
    public final Handler mainHandler;
    public final AtomicReference resultRef;
    public final ProgressRelay progressListener;
    public final app.media3.VideoStepCallback onSuccess;
    public final app.media3.VideoStepCallback onResult;

    public VideoExportRunner(AtomicBoolean cancelled, ProgressStopper onFailure, MediaPipeline decoder, StopMotionProject project, e2.o_2 exportedFrames, File outputFile, Handler mainHandler, AtomicReference resultRef, ProgressRelay progressListener, app.media3.VideoStepCallback onSuccess, app.media3.VideoStepCallback onResult) {
        this.cancelled = cancelled;
        this.onFailure = onFailure;
        this.decoder = decoder;
        this.project = project;
        this.exportedFrames = exportedFrames;
        this.outputFile = outputFile;
        this.mainHandler = mainHandler;
        this.resultRef = resultRef;
        this.progressListener = progressListener;
        this.onSuccess = onSuccess;
        this.onResult = onResult;
    }

    @Override
    public final void run() {
        // A cancel raised after preparation but before this runs ends here with onFailure, and
        // nothing is built.
        if (this.cancelled.get()) {
            this.onFailure.invoke();
            return;
        }
        Context context = this.decoder.context;
        v_2 encoderFactoryBuilder = new v_2(context);
        encoderFactoryBuilder.k0 = true;
        StopMotionProject project = this.project;
        BitrateSettings bitrateSettings = QualityBitrates.forQuality(project.quality, "video/avc");
        // A null result leaves the encoder builder's bitrate settings untouched.
        if (bitrateSettings != null) {
            int bitrateMode = bitrateSettings.mode;
            // Only modes 1 and 2 are accepted; any other mode throws IllegalArgumentException out
            // of run.
            Preconditions.checkArgument(bitrateMode == 1 || bitrateMode == 2);
            encoderFactoryBuilder.Z = new B0_2(bitrateSettings.bitrate, bitrateMode, -1, -1, 1.0f, -1, -1, -1L, -1, -1, -1);
        }
        t0_2 transformerBuilder = new t0_2(context);
        transformerBuilder.l = new v_2(encoderFactoryBuilder);
        transformerBuilder.b("video/avc");
        transformerBuilder.i.a(new ExportListener(this.cancelled, this.progressListener, project, this.onSuccess, this.outputFile, this.onResult, this.onFailure));
        v0_2 transformer = transformerBuilder.a();
        // Stored before the export call, so holders of resultRef can reach this transformer as
        // soon as it exists.
        this.resultRef.set(transformer);
        String absolutePath = this.outputFile.getAbsolutePath();
        transformer.f(this.exportedFrames, absolutePath);
        // A fresh stats holder handed to the poller, which passes it to transformer.c on each
        // tick.
        O4.k_2 progressHolder = new O4.k_2(0, 0);
        long startTimeMs = SystemClock.elapsedRealtime();
        // Time constant for the estimated progress curve, scaled by frame count
        long timeConstantMs = RangesKt.coerceIn(project.frames.size() * 50L, 1500L, 20000L);
        // For example, 10 frames give 500, raised to 1500 ms; 100 frames give 5000 ms; 1000 frames
        // give 50000, cut to 20000 ms.
        Handler handler = this.mainHandler;
        handler.post(new ExportProgressPoller(this.cancelled, transformer, progressHolder, startTimeMs, timeConstantMs, this.progressListener, handler));
    }
}
