/*
 * Extracts the audio track of a video file in two passes that share one class. The instance built
 * by the second constructor (mode 0) opens the input with a MediaExtractor only to check that it
 * has an audio track. If the check fails or no track is found, it posts the matching callback to
 * the handler; otherwise it posts a mode-1 copy of itself to the handler. That copy builds a
 * clipped, speed-adjusted media item, builds the muxer with an ExportListener, stores it in
 * muxerRef, starts writing to outputFile and posts a progress poller. The cancelled and completed
 * flags and muxerRef are shared with ExtractCancelHandle, so cancelling is checked at the start of
 * the second pass and again after the muxer is built.
 */
package app.audio.extract;

import app.audio.model.ExtractRequest;
import app.logging.Logger;
import app.media.MediaPipeline;

import M0.A_2;
import M0.B_2;
import M0.C_2;
import M0.D_2;
import M0.E_2;
import M0.F_2;
import M0.H_2;
import M0.K_2;
import M0.O_2;
import M0.z_2;

import N0.t_2;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;


import android.media.MediaExtractor;
import android.net.Uri;
import android.os.Handler;

import app.media3.VideoStepCallback;

import e2.t0_2;
import e2.v0_2;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.collections.CollectionsKt;

public final class AudioExtractTask implements Runnable {

    public final int mode;
    public final AtomicBoolean cancelled;
    public final ExtractRequest source;
    public final MediaPipeline mediaUtils;
    public final AtomicReference muxerRef;
    public final File outputFile;
    public final VideoStepCallback progressCallback;
    public final Handler handler;
    public final VideoStepCallback callback;
    public final AtomicBoolean completed;
    public final VideoStepCallback completionCallback;

    /**
     * Builds the second-pass task (mode 1). It takes the same values as the other constructor in a
     * different argument order, and it is called only from the mode-0 branch of run.
     */
    public AudioExtractTask(
            final AtomicBoolean cancelled, final ExtractRequest source,
            final MediaPipeline mediaUtils, final AtomicReference muxerRef,
            final File outputFile, final VideoStepCallback progressCallback,
            final Handler handler, final VideoStepCallback callback,
            final AtomicBoolean completed, final VideoStepCallback completionCallback
    ) {
        this.mode = 1;
        this.cancelled = cancelled;
        this.source = source;
        this.mediaUtils = mediaUtils;
        this.muxerRef = muxerRef;
        this.outputFile = outputFile;
        this.progressCallback = progressCallback;
        this.handler = handler;
        this.callback = callback;
        this.completed = completed;
        this.completionCallback = completionCallback;
    }

    /**
     * Builds the probing task (mode 0) that callers start with.
     */
    public AudioExtractTask(
            final ExtractRequest source, final MediaPipeline mediaUtils,
            final Handler handler, final VideoStepCallback callback,
            final AtomicBoolean cancelled, final AtomicReference muxerRef,
            final File outputFile, final VideoStepCallback progressCallback,
            final AtomicBoolean completed, final VideoStepCallback completionCallback
    ) {
        this.mode = 0;
        this.source = source;
        this.mediaUtils = mediaUtils;
        this.handler = handler;
        this.callback = callback;
        this.cancelled = cancelled;
        this.muxerRef = muxerRef;
        this.outputFile = outputFile;
        this.progressCallback = progressCallback;
        this.completed = completed;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0 -> {
                final var source = this.source;
                final var mediaUtils = this.mediaUtils;
                final var handler = this.handler;
                final var callback = this.callback;
                final var cancelled = this.cancelled;
                final var muxerRef = this.muxerRef;
                final var outputFile = this.outputFile;
                final var progressCallback = this.progressCallback;
                final var completed = this.completed;
                final var completionCallback = this.completionCallback;
                MediaExtractor probeExtractor = null;
                boolean hasAudio = false;
                try {
                    probeExtractor = new MediaExtractor();
                    probeExtractor.setDataSource(source.inputPath);
                    // A negative track index from findAudioTrack means no audio track, so hasAudio
                    // stays false.
                    hasAudio = MediaPipeline.findAudioTrack(probeExtractor) >= 0;
                } catch (final Exception e) {
                    // Errors from opening or reading the input go to the callback on the handler
                    // thread, and extraction stops there.
                    handler.post(new ErrorCallbackTask(callback, e, 0));
                    return;
                } finally {
                    if (probeExtractor != null) {
                        try {
                            probeExtractor.release();
                        } catch (final Exception e) {
                            Logger.warn("ExtractAudio", "Error releasing probe extractor: " + e.getMessage());
                        }
                    }
                }
                if (!hasAudio) {
                    // DeferredActionTask mode 0 wraps the callback in an AudioExtractException for
                    // the missing track.
                    handler.post(new DeferredActionTask(0, callback));
                    return;
                }
                // The real work is posted as a new mode-1 task rather than run inline, so it
                // executes on the handler's thread.
                handler.post(new AudioExtractTask(
                        cancelled, source, mediaUtils, muxerRef, outputFile,
                        progressCallback, handler, callback, completed, completionCallback
                ));
            }
            case 1 -> {
                // A cancel that arrives before this pass starts ends it silently, with no callback
                // and no muxer created.
                if (this.cancelled.get()) return;
                try {
                    final var range = new z_2();
                    final var item = ImmutableMap.of();

                    e2.C_2 mediaItem;
                    {
                        final var metadataBuilder = ImmutableList.of();
                        final var tags = Collections.emptyList();
                        final var imageBuilder = ImmutableList.of();
                        final var drmConfigBuilder = new C_2();
                        final var speedBuilder = F_2.a;
                        final var path = this.source.inputPath;
                        final var endNumber = this.source.endMs;
                        // A null endMs and the special constant are handled alike: both leave
                        // endMs at that constant.
                        final var endMs = endNumber != null && endNumber.longValue() != -9223372036854775807L
                                ? endNumber.longValue()
                                : -9223372036854775807L;
                        final var sourceUri = Uri.fromFile(new File(path));
                        final var startNumber = this.source.startMs;
                        // The clip config exists only when at least one bound is given. For
                        // example, startMs 1000 with endMs null calls only c(1000), so the end
                        // bound is never set.
                        final var clipRangeConfig = (startNumber != null || endNumber != null)
                                ? new z_2()
                                : null;
                        if (startNumber != null && clipRangeConfig != null) {
                            final var rangeMs = startNumber.longValue() != -9223372036854775807L
                                    ? startNumber.longValue()
                                    : -9223372036854775807L;
                            clipRangeConfig.c(rangeMs);
                        }
                        if (endNumber != null && clipRangeConfig != null) {
                            clipRangeConfig.b(endMs);
                        }
                        // Without a clip config, the default z_2 built at the top of the try is
                        // used unchanged.
                        final var effectiveRange = clipRangeConfig != null
                                ? new A_2(clipRangeConfig).a()
                                : range;
                        final var subtitleCfg = new t_2(false);
                        // The request's speed is passed to the t_2 config, which becomes the only
                        // entry in the list given to builder.f below.
                        subtitleCfg.j(this.source.speed);
                        E_2 subtitleTrack = null;
                        final var streamId = "";
                        if (sourceUri != null) {
                            subtitleTrack = new E_2(sourceUri, null, null, tags, imageBuilder, -9223372036854775807L);
                        }
                        final var video = new B_2(effectiveRange);
                        final var isMuxed = new D_2(drmConfigBuilder);
                        final var audio = streamId;
                        final var sourceMedia = new H_2(audio, video, subtitleTrack, isMuxed, K_2.B, speedBuilder);
                        final var builder = new e2.B_2(sourceMedia);
                        builder.c = true;
                        builder.f = new e2.H_2(ImmutableList.of(subtitleCfg), CollectionsKt.emptyList());
                        mediaItem = new e2.C_2(builder);
                    }

                    var audioMime = "audio/mp4a-latm";
                    v0_2 muxer;
                    {
                        final var muxerBuilder = new t0_2(this.mediaUtils.context);
                        final var normMime = O_2.n(audioMime);
                        // A MIME type that O_2.i rejects throws IllegalArgumentException, which
                        // the catch below routes to the error callback.
                        Preconditions.checkArgument(O_2.i(normMime), "Not an audio MIME type: %s", normMime);
                        muxerBuilder.b = normMime;
                        final var listener = new ExportListener(this.completed, this.progressCallback, this.source,
                                this.completionCallback, this.outputFile, this.callback);
                        muxerBuilder.i.a(listener);
                        muxer = muxerBuilder.a();
                    }
                    // The muxer is published before the second cancel check so the cleanup posted
                    // by ExtractCancelHandle can reach it.
                    this.muxerRef.set(muxer);

                    // Cancel may have been requested while the muxer was being built; in that case
                    // it is stopped through b() and any output file is removed.
                    if (this.cancelled.get()) {
                        muxer.b();
                        MediaPipeline.deleteUnrequestedOutput(this.source, this.outputFile);
                        return;
                    }
                    // Any stale file at the output path is removed before writing starts.
                    if (this.outputFile.exists()) this.outputFile.delete();
                    // Progress 0.0 is reported before export begins; later values come from the
                    // poller posted below.
                    this.progressCallback.invoke(0.0);
                    final var savePath = this.outputFile.getAbsolutePath();
                    muxer.g(mediaItem, savePath);
                    final var pollState = new O4.k_2(0, 0);
                    // The poller gets the completed flag, the muxer, a fresh k_2 state and the
                    // handler.
                    this.handler.post(new app.audio.split.SplitProgressPoller(
                            this.completed, this.completed, muxer, pollState, this.progressCallback, this.handler));
                } catch (final Exception e) {
                    Logger.errorWithCause("ExtractAudio", "Error extracting audio with speed: " + e.getMessage(), e);
                    MediaPipeline.deleteUnrequestedOutput(this.source, this.outputFile);
                    this.callback.invoke(e);
                }
            }
        }
    }
}
