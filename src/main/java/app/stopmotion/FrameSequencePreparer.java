/*
 * Turns a stop-motion project's frames into a composition and hands it to the export stage. Each
 * frame is decoded at the even output size, written as a JPEG in the cache directory, recorded in
 * the shared temp-file list and given a duration, which covers the first 20% of progress. The
 * files then become image media items that share one presentation effect in a single sequence, and
 * a VideoExportRunner holding the composition is posted to the main handler. Any exception is
 * logged, runs onFailure and posts an error task for onResult.
 */
package app.stopmotion;

import app.util.ProgressRelay;
import app.util.ProgressStopper;

import app.logging.Logger;
import app.media.MediaPipeline;

import M0.y_2;

import P2.l_2;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;



import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import d5.S_2;

import e2.B_2;
import e2.C_2;
import e2.H_2;

import app.stopmotion.model.StopMotionFrame;
import app.stopmotion.model.StopMotionProject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.math.MathKt;

public final class FrameSequencePreparer implements Runnable {

    public final StopMotionProject project;
    public final MediaPipeline decoder;
    public final Handler mainHandler;
    public final ProgressStopper onFailure;
    public final AtomicBoolean cancelled;
    /**
     * Shared list of written frame files; additions below lock on the list itself.
     */
    public final ArrayList tempFiles;
    public final app.media3.VideoStepCallback progress;
    public final File outputFile;
    public final AtomicReference resultRef;
    public final ProgressRelay progressListener;
    public final app.media3.VideoStepCallback onSuccess;
    public final app.media3.VideoStepCallback onResult;

    public FrameSequencePreparer(StopMotionProject project, MediaPipeline decoder, Handler mainHandler, ProgressStopper onFailure, AtomicBoolean cancelled, ArrayList tempFiles, app.media3.VideoStepCallback progress, File outputFile, AtomicReference resultRef, ProgressRelay progressListener, app.media3.VideoStepCallback onSuccess, app.media3.VideoStepCallback onResult) {
        this.project = project;
        this.decoder = decoder;
        this.mainHandler = mainHandler;
        this.onFailure = onFailure;
        this.cancelled = cancelled;
        this.tempFiles = tempFiles;
        this.progress = progress;
        this.outputFile = outputFile;
        this.resultRef = resultRef;
        this.progressListener = progressListener;
        this.onSuccess = onSuccess;
        this.onResult = onResult;
    }

    @Override
    public final void run() {
        StopMotionProject project = this.project;
        MediaPipeline decoder = this.decoder;
        Handler handler = this.mainHandler;
        ProgressStopper onFailure = this.onFailure;
        AtomicBoolean cancelled = this.cancelled;
        ArrayList tempFiles = this.tempFiles;
        app.media3.VideoStepCallback progress = this.progress;
        File outputFile = this.outputFile;
        AtomicReference resultRef = this.resultRef;
        ProgressRelay progressListener = this.progressListener;
        app.media3.VideoStepCallback onSuccess = this.onSuccess;
        try {
            // Rounded frame rate, clamped to at least 1; for example, 0.4 rounds to 0 and becomes
            // 1, which gives a default of 1,000,000 us per frame.
            int frameRate = MathKt.roundToInt(project.frameRate);
            if (frameRate < 1) {
                frameRate = 1;
            }
            // Used for frames without their own duration; at 24 fps, 1e6 / 24 = 41666.67, which
            // rounds to 41667 us.
            long defaultDurationUs = MathKt.roundToInt(1000000.0d / frameRate);
            Integer width = project.width;
            int targetWidth = width != null ? width.intValue() : 0;
            Integer height = project.height;
            int targetHeight = height != null ? height.intValue() : 0;
            // If either project dimension is missing or not positive, both come from the first
            // frame's image; an empty frame list throws here and ends in the catch block.
            if (targetWidth <= 0 || targetHeight <= 0) {
                StopMotionFrame firstFrame = project.frames.get(0);
                Pair imageSize = MediaPipeline.readImageSize(firstFrame.source);
                targetWidth = ((Number) imageSize.getFirst()).intValue();
                targetHeight = ((Number) imageSize.getSecond()).intValue();
            }
            // Encoder dimensions must be even and at least 2
            int outputWidth = Math.max(2, targetWidth - (targetWidth % 2));
            // Height is rounded the same way as width: 1081 becomes 1080, and 1 becomes 0 and is
            // then raised to 2.
            int outputHeight = Math.max(2, targetHeight - (targetHeight % 2));
            int frameCount = project.frames.size();
            ArrayList entries = new ArrayList();
            int index = 0;
            for (Object item : project.frames) {
                int nextIndex = index + 1;
                // Kotlin's indexed-loop guard: a negative index means the counter overflowed, and
                // the loop throws instead of continuing.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                StopMotionFrame frame = (StopMotionFrame) item;
                // Cancellation is checked before each decode. Returning here calls onFailure,
                // which deletes the frames written so far, but not onResult.
                if (cancelled.get()) {
                    onFailure.invoke();
                    return;
                }
                Bitmap bitmap = MediaPipeline.decodeSampledBitmap(frame.source, outputWidth, outputHeight);
                if (bitmap == null) {
                    throw new IllegalStateException("Failed to decode frame " + index);
                }
                // The name joins the current time and the frame index, so files from one run
                // differ by index.
                File frameFile = new File(decoder.context.getCacheDir(), "stopmotion_frame_" + System.currentTimeMillis() + "_" + index + ".jpg");
                FileOutputStream stream = new FileOutputStream(frameFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                } catch (Throwable t) {
                    CloseableKt.closeFinally(stream, t);
                    throw t;
                }
                // The stream is closed here only after a successful compress; on failure
                // closeFinally closes it and the error is rethrown to the catch below.
                stream.close();
                bitmap.recycle();
                // Each file is recorded as soon as it exists, so a later failure or cancellation
                // can still find it in the list.
                synchronized (tempFiles) {
                    tempFiles.add(frameFile);
                }
                Long frameDuration = frame.durationUs;
                // A frame's own duration takes precedence; otherwise the default derived from the
                // frame rate is used.
                entries.add(new FrameEntry(frameFile, frameDuration != null ? frameDuration.longValue() : defaultDurationUs));
                // Frame extraction covers the first 20% of the overall progress
                progress.invoke((double) nextIndex / frameCount * 0.2d);
                // With 10 frames, the fifth frame reports 5 / 10 * 0.2 = 0.1 just before this.
                index = nextIndex;
            }
            String fitMode = project.fitMode;
            // "stretch" maps to scale mode 2, "cover" to 1, and any other value to 0.
            int scaleMode = fitMode.equals("stretch") ? 2 : fitMode.equals("cover") ? 1 : 0;
            T0.s0_2 presentation = T0.s0_2.g(outputWidth, outputHeight, scaleMode);
            H_2 effects = new H_2(CollectionsKt.emptyList(), ImmutableList.of(presentation));
            ArrayList editedItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                FrameEntry entry = (FrameEntry) it.next();
                y_2 itemBuilder = new y_2();
                itemBuilder.b = Uri.fromFile(entry.file);
                itemBuilder.c = "image/jpeg";
                // Duration goes from microseconds to milliseconds by integer division with a floor
                // of 1: 41667 us gives 41 ms, and 500 us gives 0, which becomes 1.
                itemBuilder.b(Math.max(1L, entry.durationUs / 1000));
                M0.H_2 mediaItem = itemBuilder.a();
                B_2 editedBuilder = new B_2(mediaItem);
                // frameRate was clamped to at least 1 above, so this check holds.
                Preconditions.checkArgument(frameRate > 0);
                editedBuilder.e = frameRate;
                editedBuilder.f = effects;
                editedItems.add(new C_2(editedBuilder));
            }
            l_2 sequenceBuilder = new l_2(SetsKt.setOf(new Integer[]{2}));
            ((S_2) sequenceBuilder.Y).c(editedItems);
            e2.o_2 composition = new e2.o_2(ImmutableList.of(new e2.D_2(sequenceBuilder))).a();
            // The same cancellation flag, handler, result reference and callbacks are passed on,
            // so the export stage shares its state with this one.
            handler.post(new VideoExportRunner(cancelled, onFailure, decoder, project, composition, outputFile, handler, resultRef, progressListener, onSuccess, this.onResult));
        } catch (Exception e) {
            Logger.error("ProVideoEditor-Renderer", "Stop-motion preparation failed: " + e.getMessage());
            onFailure.invoke();
            handler.post(new app.audio.extract.ErrorCallbackTask(this.onResult, e, 17));
        }
    }
}
