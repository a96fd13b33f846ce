/*
 * Cancels an extraction by setting the cancelled and completed flags it shares with
 * AudioExtractTask and then posting MediaTask mode 13 with the muxer reference, request and output
 * file. The flags are set before the post, so a second pass that has not yet reached its cancel
 * checks stops there.
 */
package app.audio.extract;

import android.os.Handler;

import app.audio.model.ExtractHandle;
import app.audio.model.ExtractRequest;
import app.media.MediaTask;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ExtractCancelHandle implements ExtractHandle {

    public final AtomicBoolean cancelled;
    public final AtomicBoolean completed;
    public final Handler handler;
    public final AtomicReference muxerRef;
    public final ExtractRequest source;
    public final File outputFile;

    public ExtractCancelHandle(
            final AtomicBoolean cancelled, final AtomicBoolean completed, final Handler handler,
            final AtomicReference muxerRef, final ExtractRequest source, final File outputFile
    ) {
        this.cancelled = cancelled;
        this.completed = completed;
        this.handler = handler;
        this.muxerRef = muxerRef;
        this.source = source;
        this.outputFile = outputFile;
    }

    @Override
    public void cancel() {
        this.cancelled.set(true);
        // Completed is set along with cancelled, so anything watching completed, such as the
        // progress poller, sees the task as finished.
        this.completed.set(true);
        final var cleanup = new MediaTask(this.muxerRef, this.source, this.outputFile, 13);
        this.handler.post(cleanup);
    }
}
