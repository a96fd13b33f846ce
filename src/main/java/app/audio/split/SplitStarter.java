package app.audio.split;

import android.os.Handler;

import app.media.MediaPipeline;
import app.media3.VideoStepCallback;
import app.video.render.TaskAction;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Splits the input at splitUs into <outputFile>/<outputFileName>_part1 and _part2 (extension
 * outputFormat), one transcode after the other. Progress runs 0..0.5 for the first part and
 * 0.5..1 for the second; the finish task then reports 1.0 and both paths once. Any failure ends
 * the split through MediaPipeline.finishWithError.
 */
public final class SplitStarter implements Runnable {
    public final long splitUs;
    public final MediaPipeline pipeline;
    public final VideoStepCallback onProgress;
    public final VideoStepCallback onSuccess;
    public final VideoStepCallback onError;
    public final Handler handler;
    public final Integer bitrate;
    public final String inputFile;
    public final String outputFile;
    public final String outputFormat;
    public final String outputFileName;
    public final AtomicBoolean finished;
    public final AtomicBoolean cancelled;
    public final AtomicReference transformerRef;
    public final AtomicReference timeoutRunnable;
    public final boolean disablePadding;

    public SplitStarter(long splitUs, MediaPipeline pipeline, VideoStepCallback onProgress, VideoStepCallback onSuccess,
            VideoStepCallback onError, Handler handler, Integer bitrate, String inputFile, String outputFile,
            String outputFormat, String outputFileName, AtomicBoolean finished, AtomicBoolean cancelled,
            AtomicReference transformerRef, AtomicReference timeoutRunnable, boolean disablePadding) {
        this.splitUs = splitUs;
        this.pipeline = pipeline;
        this.onProgress = onProgress;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.handler = handler;
        this.bitrate = bitrate;
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.outputFormat = outputFormat;
        this.outputFileName = outputFileName;
        this.finished = finished;
        this.cancelled = cancelled;
        this.transformerRef = transformerRef;
        this.timeoutRunnable = timeoutRunnable;
        this.disablePadding = disablePadding;
    }

    @Override
    public void run() {
        if (cancelled.get()) {
            return;
        }
        String first = new File(outputFile, outputFileName + "_part1." + outputFormat).getPath();
        String second = new File(outputFile, outputFileName + "_part2." + outputFormat).getPath();
        Function1 fail = e -> {
            MediaPipeline.finishWithError(finished, cancelled, handler, onError, timeoutRunnable, transformerRef, (Throwable) e);
            return Unit.INSTANCE;
        };
        TaskAction done = new TaskAction(first, second, finished, cancelled, onProgress, onSuccess, timeoutRunnable, handler);
        Function0 startSecond = () -> {
            if (!cancelled.get()) {
                pipeline.transcodeToFile(inputFile, splitUs, null, second, outputFormat, bitrate, disablePadding, handler,
                        cancelled, transformerRef, timeoutRunnable, p -> onProgress.invoke(0.5 + (Double) p / 2), done, fail);
            }
            return Unit.INSTANCE;
        };
        pipeline.transcodeToFile(inputFile, 0L, splitUs, first, outputFormat, bitrate, disablePadding, handler,
                cancelled, transformerRef, timeoutRunnable, p -> onProgress.invoke((Double) p / 2), startSecond, fail);
    }
}
