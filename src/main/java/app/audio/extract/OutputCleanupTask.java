/*
 * Hands the finished extraction result to the caller. When the request names an outputPath, the
 * callback gets null and the file is left in place; otherwise the bytes of outputFile are read,
 * passed to the callback and the file is deleted. Failures from reading or from the callback
 * itself go to errorCallback. Both branches of run do the same thing.
 */
package app.audio.extract;

import java.io.File;

import app.audio.model.ExtractRequest;
import app.media3.VideoStepCallback;
import kotlin.io.FilesKt;

public final class OutputCleanupTask implements Runnable {

    public final int mode;
    public final ExtractRequest source;
    public final VideoStepCallback callback;
    public final File outputFile;
    public final VideoStepCallback errorCallback;

    public OutputCleanupTask(
            final ExtractRequest source, final VideoStepCallback callback, final File outputFile,
            final VideoStepCallback errorCallback, final int mode
    ) {
        this.mode = mode;
        this.source = source;
        this.callback = callback;
        this.outputFile = outputFile;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0 -> {
                final String error = this.source.outputPath;
                final var errorCallback = this.errorCallback;
                final var callback = this.callback;
                final var outputFile = this.outputFile;
                try {
                    // When outputPath is set, callback gets null. Otherwise it gets the bytes of
                    // outputFile.
                    if (error != null) {
                        callback.invoke(null);
                    } else {
                        callback.invoke(FilesKt.readBytes(outputFile));
                    }
                } catch (final Exception e) {
                    errorCallback.invoke(e);
                } finally {
                    // The temporary file is deleted in finally, so it is removed even when reading
                    // or the callback throws. A requested outputPath is never deleted here.
                    if (error == null) outputFile.delete();
                }
            }
            // Any mode other than 0 repeats the mode-0 steps exactly.
            default -> {
                final String error = this.source.outputPath;
                final var errorCallback = this.errorCallback;
                final var callback = this.callback;
                final var outputFile = this.outputFile;
                try {
                    if (error != null) {
                        callback.invoke(null);
                    } else {
                        callback.invoke(FilesKt.readBytes(outputFile));
                    }
                } catch (final Exception e) {
                    errorCallback.invoke(e);
                } finally {
                    if (error == null) outputFile.delete();
                }
            }
        }
    }
}
