package app.media;

import app.audio.model.ExtractRequest;

import e2.v0_2;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Kind 13, posted by ExtractCancelHandle after queued work: stops the export once and removes a
 * generated output.
 */
public final class MediaTask implements Runnable {
    public final AtomicReference muxerRef;
    public final ExtractRequest request;
    public final File outputFile;

    public MediaTask(AtomicReference muxerRef, ExtractRequest request, File outputFile, int kind) {
        this.muxerRef = muxerRef;
        this.request = request;
        this.outputFile = outputFile;
    }

    @Override
    public void run() {
        v0_2 muxer = (v0_2) muxerRef.getAndSet(null);
        if (muxer != null) {
            muxer.b();
        }
        MediaPipeline.deleteUnrequestedOutput(request, outputFile);
    }
}
