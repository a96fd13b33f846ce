package app.audio.extract;

import app.audio.model.ExtractRequest;
import app.media.MediaPipeline;
import app.media3.VideoStepCallback;

import e2.V_2;
import e2.X_2;
import e2.o_2;
import e2.u0_2;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listener of the speed-changed audio export. Completion reports full progress, then the result
 * (bytes of a generated file, which is then deleted, or null for a caller's path); failure removes
 * a generated output and reports the error.
 */
public final class ExportListener implements u0_2 {
    public final AtomicBoolean completed;
    public final VideoStepCallback progressCallback;
    public final ExtractRequest source;
    public final VideoStepCallback completionCallback;
    public final File outputFile;
    public final VideoStepCallback errorCallback;

    public ExportListener(AtomicBoolean completed, VideoStepCallback progressCallback, ExtractRequest source,
            VideoStepCallback completionCallback, File outputFile, VideoStepCallback errorCallback) {
        this.completed = completed;
        this.progressCallback = progressCallback;
        this.source = source;
        this.completionCallback = completionCallback;
        this.outputFile = outputFile;
        this.errorCallback = errorCallback;
    }

    @Override
    public void a(o_2 composition, X_2 exportResult, V_2 exception) {
        completed.set(true);
        MediaPipeline.deleteUnrequestedOutput(source, outputFile);
        errorCallback.invoke(exception);
    }

    @Override
    public void b(o_2 composition, X_2 exportResult) {
        completed.set(true);
        progressCallback.invoke(1.0);
        new OutputCleanupTask(source, completionCallback, outputFile, errorCallback, 0).run();
    }
}
