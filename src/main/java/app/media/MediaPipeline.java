/*
 * Runs Android media jobs and image helpers around one stored Context. The video and audio entry
 * points (audio extraction, segment transcoding, stop-motion export and multi-clip edit rendering)
 * each create their own cancel flag, main-looper Handler and AtomicReferences. They hand these to
 * background runnables and return a cancel handle built on the same objects, so cancelling reaches
 * work that is still running. For edits, renderEdits picks which pre-render phases are needed and
 * splits progress among them. prerenderReversed and applyTransitions rewrite the clip list and
 * report each temp file they create through a callback; startExport builds the effect chain and
 * transformer and starts the export thread. The image helpers decode, downsample, rotate by EXIF
 * and resize bitmaps, and two methods write or clear one shared preference file.
 */
package app.media;

import A.h2_2;

import M.k0_2;

import M0.A_2;
import M0.B_2;
import M0.C_2;
import M0.D_2;
import M0.E_2;
import M0.F_2;
import M0.H_2;
import M0.K_2;
import M0.O_2;

import O6.G_2;

import P0.M_2;


import T0.A0_2;
import T0.H0_2;
import T0.x0_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.audio.extract.AudioExtractRunner;
import app.audio.extract.AudioExtractTask;
import app.audio.extract.DeferredActionTask;
import app.audio.extract.ExtractCancelAction;
import app.audio.extract.ExtractCancelHandle;
import app.audio.model.ExtractHandle;
import app.audio.model.ExtractRequest;
import app.audio.split.SplitCancelAction;
import app.audio.split.SplitListener;
import app.audio.split.SplitProgressPoller;
import app.audio.split.SplitStarter;
import app.audio.webrtc.MultiTaskRunnable;
import app.logging.Logger;
import app.media2.DurationProbe;
import app.media2.DecodedFrames;
import app.media2.Easing;
import app.media2.HevcDetector;
import app.media2.ReverseRenderer;
import app.media2.TransitionRenderer;
import app.media2.VideoMime;
import app.media3.VideoStepCallback;
import app.stopmotion.ExportStartAction;
import app.stopmotion.FrameSequencePreparer;
import app.stopmotion.model.StopMotionProject;
import app.video.model.Clip;
import app.video.model.ClipComposition;
import app.video.model.ClipSequence;
import app.video.model.ColorFilter;
import app.video.model.CustomAudioTrack;
import app.model.ExportRequest;
import app.video.model.Transition;
import app.video.prerender.AudioCrossfade;
import app.video.prerender.RenderedSegment;
import app.video.prerender.ReversedClip;
import app.video.prerender.TransitionTiming;
import app.video.render.ClipProgressCallback;
import app.video.render.CollectingCallback;
import app.video.render.ExportListener;
import app.video.render.ExportRunner;
import app.video.render.RenderPhaseProgress;
import app.video.render.RenderTask;
import app.video.render.ReversePhaseProgress;
import app.video.render.TaskAction;
import app.video.render.TempFileCleanup;
import app.video.render.TransitionPhaseProgress;

import com.google.common.collect.ImmutableList;

import e2.t0_2;
import e2.v0_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import l.X0_2;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.IntIterator;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Holds no state besides the context. Flags, handlers and references live only inside each call
 * and in the objects it creates, so two calls share nothing but the context.
 */
public final class MediaPipeline implements BackgroundLoader, d1.j_2 {

    /**
     * Set by the two context constructors and left null by the no-argument one; createDependencies
     * throws when it is null, and c then takes its pre-31 fallback without the feature check.
     */
    public Context context;

    /**
     * Keeps the caller's context as given, without switching to the application context.
     */
    public MediaPipeline(Context context, boolean flag, byte marker) {
        this.context = context;
    }

    /**
     * Kinds 5, 6, 7, 9 and 11 keep the passed context; every other kind stores
     * getApplicationContext(), which is not tied to an activity's lifetime. Example: kind 3 stores
     * the application context, and kind 7 keeps an activity context unchanged.
     */
    public MediaPipeline(Context context, int kind) {
        switch (kind) {
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
                this.context = context;
                return;
            default:
                this.context = context.getApplicationContext();
                return;
        }
    }

    /**
     * Leaves context null, so only methods that check for null or never read the context work on
     * such an instance.
     */
    public MediaPipeline() {}

    /**
     * Ends an operation at most once: compareAndSet on finished makes any second caller return at
     * once. It marks the operation cancelled, removes a pending timeout from the handler, posts a
     * DeferredActionTask holding the transformer reference, and then calls onError on the calling
     * thread, not on the handler.
     */
    public static final void finishWithError(AtomicBoolean finished, AtomicBoolean cancelledFlag, Handler mainHandler, VideoStepCallback onError, AtomicReference timeoutRunnable, AtomicReference transformerRef, Throwable e) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        // Set before the error callback runs, so any code that reads the flag while onError
        // executes already sees the operation as cancelled.
        cancelledFlag.set(true);
        // getAndSet(null) takes the timeout out of the shared reference, so a later finish path
        // finds nothing left to remove or run.
        Runnable runnable = (Runnable) timeoutRunnable.getAndSet(null);
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        mainHandler.post(new DeferredActionTask(16, transformerRef));
        onError.invoke(e);
    }

    /**
     * Deletes each file that still exists and logs whether the delete succeeded. An exception on
     * one file is logged as a warning and the loop goes on, so one bad file does not stop cleanup
     * of the rest.
     */
    public static final void deleteAudioFiles(MediaPipeline pipeline, List files) {
        Iterator it = files.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            try {
                if (file.exists()) {
                    boolean deleted = file.delete();
                    Logger.debug("ProVideoEditor-Renderer", "Cleanup pre-rendered audio file: " + file.getName() + ", deleted=" + deleted);
                }
            } catch (Exception e2) {
                Logger.warn("ProVideoEditor-Renderer", "Failed to delete pre-rendered audio file " + file.getName() + ": " + e2.getMessage());
            }
        }
    }

    /**
     * Decodes in two passes: a bounds-only pass, then a real decode with a power-of-two sample
     * size. EXIF orientation is then applied through a Matrix. It returns null when the bounds are
     * unreadable or the decode fails, and returns the decoded bitmap itself when no transform is
     * needed.
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
        int orientation;
        BitmapFactory.Options optionsBounds = new BitmapFactory.Options();
        optionsBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, optionsBounds);
        // Unreadable data leaves outWidth or outHeight at zero or below, so null comes back before
        // any pixel memory is allocated.
        if (optionsBounds.outWidth <= 0 || optionsBounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options optionsDecode = new BitmapFactory.Options();
        int inSampleSize = 1;
        // The sample size doubles while half the source, divided by it, still meets both requested
        // sizes. Example: source 4000x3000, request 1000x1000; halves are 2000x1500, so 1 gives 2;
        // at 2, 1000 meets 1000 but 750 falls short, so the decode uses 2 (2000x1500). A zero or
        // negative request keeps 1.
        if (reqWidth > 0 && reqHeight > 0) {
            int halfWidth = optionsBounds.outWidth / 2;
            int halfHeight = optionsBounds.outHeight / 2;
            while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        optionsDecode.inSampleSize = inSampleSize;
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, optionsDecode);
        if (decoded == null) {
            return null;
        }
        // EXIF is read from the same bytes. Any failure falls back to orientation 1, which leads
        // to the default branch and no transform.
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
            orientation = exif.getAttributeInt("Orientation", 1);
        } catch (Exception e) {
            orientation = 1;
        }
        Matrix matrix = new Matrix();
        // EXIF values 2 to 8 map to mirrors, rotations or a rotation followed by a mirror. Value 1
        // or any unknown value returns the decoded bitmap without making a copy.
        switch (orientation) {
            case 2:
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix.postRotate(180.0f);
                break;
            case 4:
                matrix.postScale(1.0f, -1.0f);
                break;
            case 5:
                matrix.postRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 6:
                matrix.postRotate(90.0f);
                break;
            case 7:
                matrix.postRotate(270.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 8:
                matrix.postRotate(270.0f);
                break;
            default:
                return decoded;
        }
        // Builds the transformed copy from the full bitmap; passing true filters the result when
        // it is resampled.
        Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        // The source is recycled only when a different bitmap came back, which frees its pixel
        // memory before the caller gets the rotated one.
        if (!rotated.equals(decoded)) {
            decoded.recycle();
        }
        return rotated;
    }

    /**
     * Chooses the result from the format's MIME string. A null string, or one that O_2.k rejects,
     * gives b(0,0,0,0). AVIF gets 4 as the first argument only on SDK 34 or later, and HEIC/HEIF
     * only on SDK 26 or later, otherwise 1. JPEG, WebP, BMP and PNG always get 4, and any other
     * image string gets 1.
     */
    public static int imageCodecSupport(M0.s_2 format) {
        String str = format.o;
        if (str == null || !O_2.k(str)) {
            return U0.a_2.b(0, 0, 0, 0);
        }
        String str2 = format.o;
        switch (str2) {
            case "image/avif":
                return Build.VERSION.SDK_INT >= 34 ? U0.a_2.b(4, 0, 0, 0) : U0.a_2.b(1, 0, 0, 0);
            case "image/heic":
            case "image/heif":
                return Build.VERSION.SDK_INT >= 26 ? U0.a_2.b(4, 0, 0, 0) : U0.a_2.b(1, 0, 0, 0);
            case "image/jpeg":
            case "image/webp":
            case "image/bmp":
            case "image/png":
                return U0.a_2.b(4, 0, 0, 0);
            default:
                return U0.a_2.b(1, 0, 0, 0);
        }
    }

    /**
     * Lowercases with Locale.ROOT so matching doesn't depend on the device language; "MP3" and
     * "mp3" both give 0. Each case checks equals after the hash, so a hash collision can't match a
     * wrong string. aac, m4a and mp3 give 0, webm gives 1, ogg gives 4, and any unlisted string
     * also gives 0.
     */
    public static int audioFormatCode(String audioFormat) {
        String lower = audioFormat.toLowerCase(Locale.ROOT);
        switch (lower.hashCode()) {
            case 96323:
                if (!lower.equals("aac")) {
                    break;
                }
                return 0;
            case 3645337:
                if (!lower.equals("webm")) {
                    break;
                }
                return 1;
            case 106458:
                if (!lower.equals("m4a")) {
                    break;
                }
                return 0;
            case 108272:
                if (!lower.equals("mp3")) {
                    break;
                }
                return 0;
            case 109967:
                if (!lower.equals("ogg")) {
                    break;
                }
                return 4;
            case 117484:
                // WAV is rejected with an exception instead of a code, because startAudioExport
                // sends "wav" down its own runner path.
                if (lower.equals("wav")) {
                    throw new IllegalArgumentException("WAV format should be handled by extractToWav()");
                }
                break;
        }
        return 0;
    }

    /**
     * Removes the output only when the request named no outputPath, so a file the caller chose is
     * kept while a generated cache file is deleted.
     */
    public static final void deleteUnrequestedOutput(app.audio.model.ExtractRequest request, File file) {
        if (request.outputPath == null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns the index of the first track whose MIME starts with "audio/" (case-sensitive), or -1
     * when no track matches or the extractor has no tracks. A track without a MIME string is
     * skipped.
     */
    public static int findAudioTrack(MediaExtractor extractor) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            String mime = trackFormat.getString("mime");
            if (mime != null && StringsKt.startsWith(mime, "audio/", false)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns (width, height) as the image will be displayed, using a bounds-only decode. A
     * non-positive dimension becomes 2. EXIF orientations 5 to 8 include a 90 or 270 degree turn,
     * so the two values are swapped. Example: a 4000x3000 image with orientation 6 gives (3000,
     * 4000), and the same image with orientation 3 gives (4000, 3000).
     */
    public static Pair readImageSize(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int orientation = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;
        int height = 2;
        if (width <= 0) {
            width = 2;
        }
        int outHeight = options.outHeight;
        if (outHeight > 0) {
            height = outHeight;
        }
        try {
            orientation = new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt("Orientation", 1);
        } catch (Exception e) {
            // orientation stays 1 when the EXIF data can't be read
        }
        if (orientation != 5 && orientation != 6 && orientation != 7 && orientation != 8) {
            return new Pair(width, height);
        }
        return new Pair(height, width);
    }

    /**
     * Fills a component object by creating providers and assigning them to its fields, then
     * returns it. A null context throws IllegalStateException with Context's canonical name before
     * anything is created.
     */
    public m4.k_2 createDependencies() {
        Context context = this.context;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        m4.k_2 component = new m4.k_2();
        // X is assigned first because executorProvider reads it near the end, and Y is assigned
        // before Z and j0 because their providers are built from it.
        component.X = o4.a_2.a(m4.n_2.a);
        k0_2 contextProvider = new k0_2(2, context);
        component.Y = contextProvider;
        g1.s_2 storeProvider = new g1.s_2(20, contextProvider);
        component.Z = o4.a_2.a(new h4.a_2(4, contextProvider, storeProvider));
        // Reads back Y, which was assigned above; moving this above that assignment would pass
        // null into the j0 provider.
        k0_2 appContextProvider = component.Y;
        component.j0 = new t4.e(appContextProvider, 1);
        o4.c_2 sharedPreferencesProvider = o4.a_2.a(new t4.e(appContextProvider, 0));
        t4.e schemaProvider = component.j0;
        // The k0 provider is built from j0 and the preferences provider, so j0 must be set first.
        // Its value is then passed into several constructor slots below.
        o4.c_2 eventStoreProvider = o4.a_2.a(new h4.a_2(9, schemaProvider, sharedPreferencesProvider));
        component.k0 = eventStoreProvider;
        T0.q_2 clock = new T0.q_2();
        k0_2 sharedContextProvider = component.Y;
        P2.m_2 schedulerConfig = new P2.m_2(sharedContextProvider, eventStoreProvider, clock, 28);
        o4.c_2 executorProvider = component.X;
        o4.c_2 backendProvider = component.Z;
        // The three objects built here all share the providers created above, and the final l0
        // field wraps the three together, so l0 must be assigned last.
        h2_2 scheduler = new h2_2(executorProvider, backendProvider, schedulerConfig, eventStoreProvider, eventStoreProvider);
        X0_2 uploader = new X0_2(sharedContextProvider, backendProvider, eventStoreProvider, schedulerConfig, executorProvider, eventStoreProvider, eventStoreProvider);
        P2.i_2 initializer = new P2.i_2(executorProvider, eventStoreProvider, schedulerConfig, eventStoreProvider, 15);
        component.l0 = o4.a_2.a(new P2.r_2(scheduler, uploader, initializer, 29));
        return component;
    }

    @Override
    public d1.k_2 c(B.a_2 configuration) throws IOException {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 31) {
            Context ctx = this.context;
            if (ctx == null || sdkInt < 28 || !ctx.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")) {
                return new T0.r_2().c(configuration);
            }
        }
        // The track type comes from the MIME of the configuration's format through O_2.h; here it
        // is used only in the log line and in the two callbacks.
        int trackType = O_2.h(((M0.s_2) configuration.c).o);
        P0.a_2.H("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + M_2.G(trackType));
        d1.b_2 callbackA = new d1.b_2(trackType, 0);
        d1.b_2 callbackB = new d1.b_2(trackType, 1);
        G.c_2 asyncAdapterFactory = new G.c_2();
        asyncAdapterFactory.Y = callbackA;
        asyncAdapterFactory.Z = callbackB;
        asyncAdapterFactory.X = true;
        asyncAdapterFactory.X = true;
        return asyncAdapterFactory.c(configuration);
    }

    @Override
    public void initialize(S4.z_2 callback) {
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new NamedThreadFactory("EmojiCompatInitializer", 0));
        threadPool.allowCoreThreadTimeOut(true);
        threadPool.execute(new RecognitionCallback(this, callback, threadPool, 0));
    }

    /**
     * Empties the whole named preference file that saveResult writes to. apply() commits the
     * change asynchronously, so this returns before the data is on disk.
     */
    public void clearPreferences() {
        Context contextWithApp = this.context;
        contextWithApp.getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Chooses one of three paths. "wav" in any case goes to AudioExtractRunner with last argument
     * 0. Other formats with a positive speed other than 1 go to AudioExtractTask with transcoding
     * state. Everything else goes to AudioExtractRunner with last argument 1. Each path starts its
     * own thread and returns a handle built on that path's cancel flag and main-looper Handler.
     */
    public ExtractHandle startAudioExport(ExtractRequest request, VideoStepCallback callback, VideoStepCallback cb1, VideoStepCallback cb2) {
        Context context = this.context;
        String outputPath = request.outputPath;
        // Zero or negative speed counts as no change, as does exactly 1.0. Example: speed 1.5 on
        // an mp3 takes the transcoding path, while speed 0 takes the plain runner.
        boolean needsProcessing = request.speed > 0.0f && request.speed != 1.0f;
        String lowerCase = request.format.toLowerCase(Locale.ROOT);
        if (lowerCase.equals("wav")) {
            AtomicBoolean cancelledFlag = new AtomicBoolean(false);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Without an outputPath the file goes to the cache directory, named with the current
            // time in milliseconds.
            File wavFile = outputPath != null ? new File(outputPath) : new File(context.getCacheDir(), "audio_output_" + System.currentTimeMillis() + ".wav");
            new Thread(new AudioExtractRunner(request, this, wavFile, mainHandler, cancelledFlag, callback, cb1, cb2, 0)).start();
            return new ExtractCancelAction(cancelledFlag, mainHandler, 0);
        } else if (needsProcessing) {
            Handler mainHandler2 = new Handler(Looper.getMainLooper());
            AtomicBoolean cancelledFlag2 = new AtomicBoolean(false);
            AtomicBoolean isTranscoding = new AtomicBoolean(false);
            // Starts empty; the task and the cancel handle receive this same reference, so
            // whatever the task stores in it is visible when cancelling.
            AtomicReference transformerRef = new AtomicReference(null);
            File audioFile = outputPath != null ? new File(outputPath) : new File(context.getCacheDir(), "audio_output_" + System.currentTimeMillis() + "." + request.extension());
            AudioExtractTask audioExtractTask = new AudioExtractTask(request, this, mainHandler2, cb2, isTranscoding, transformerRef, audioFile, callback, cancelledFlag2, cb1);
            new Thread(audioExtractTask).start();
            // The handle also gets the request and the output file, so it can act on the output
            // the task writes.
            return new ExtractCancelHandle(isTranscoding, cancelledFlag2, mainHandler2, transformerRef, request, audioFile);
        } else {
            AtomicBoolean cancelledFlag3 = new AtomicBoolean(false);
            Handler mainHandler3 = new Handler(Looper.getMainLooper());
            File audioFile2 = outputPath != null ? new File(outputPath) : new File(context.getCacheDir(), "audio_output_" + System.currentTimeMillis() + "." + request.extension());
            new Thread(new AudioExtractRunner(request, this, audioFile2, mainHandler3, cancelledFlag3, callback, cb1, cb2, 1)).start();
            return new ExtractCancelAction(cancelledFlag3, mainHandler3, 1);
        }
    }

    /**
     * Checks the arguments synchronously, then posts SplitStarter to mainHandler to do the work
     * later on that handler's thread. The cancel handle is returned at once in every case. Failed
     * checks go through finishWithError, so cb3 has already received the error when this method
     * returns.
     */
    public P2.l_2 extractAudioSegment(String inputFile, long splitUs, String outputFile, String outputFileName, String outputFormat, Integer bitrate, boolean disablePadding, Handler mainHandler, VideoStepCallback cb1, VideoStepCallback cb2, VideoStepCallback cb3) {
        AtomicBoolean isTranscoding = new AtomicBoolean(false);
        AtomicBoolean cancelledFlag = new AtomicBoolean(false);
        AtomicReference transformerRef = new AtomicReference(null);
        AtomicReference timeoutRunnable = new AtomicReference(null);
        // The handle is built before the checks, so callers get the same kind of object whether
        // the checks pass or fail. isTranscoding is the flag finishWithError uses to end the
        // operation only once.
        P2.l_2 cancelHandle = new P2.l_2(new SplitCancelAction(isTranscoding, cancelledFlag, mainHandler, cb3, timeoutRunnable, transformerRef, 0));
        // Zero or a negative split is rejected; for example, splitUs 0 sends
        // IllegalArgumentException to cb3 and never posts SplitStarter.
        if (splitUs <= 0) {
            finishWithError(isTranscoding, cancelledFlag, mainHandler, cb3, timeoutRunnable, transformerRef, new IllegalArgumentException("splitUs must be greater than 0"));
            return cancelHandle;
        }
        if (!new File(inputFile).exists()) {
            finishWithError(isTranscoding, cancelledFlag, mainHandler, cb3, timeoutRunnable, transformerRef, new IllegalArgumentException("Input file not found: ".concat(inputFile)));
            return cancelHandle;
        }
        mainHandler.post(new SplitStarter(splitUs, this, cb1, cb2, cb3, mainHandler, bitrate, inputFile, outputFile, outputFormat, outputFileName, isTranscoding, cancelledFlag, transformerRef, timeoutRunnable, disablePadding));
        return cancelHandle;
    }

    /**
     * Exports inputFile from fromMicros (and up to toMicros when given) into outputFile using the
     * requested MIME and bitrate. It guards the export with a two-minute timeout and posts a
     * progress poller. SplitListener, the timeout runnable and the failure branch below all
     * receive the same finished flag. The failure branch acts only if it wins compareAndSet on
     * that flag.
     */
    public void transcodeToFile(String inputFile, long fromMicros, Long toMicros, String outputFile, String outputMimeType, Integer bitRate, boolean disablePadding, Handler mainHandler, AtomicBoolean isTranscoding, AtomicReference transformerRef, AtomicReference timeoutRunnable, Function1 onSuccess, Function0 onCancel, Function1 onError) {
        Context context = this.context;
        File outputFileObj = new File(outputFile);
        File parentDir = outputFileObj.getParentFile();
        // Creates missing parent directories and deletes any earlier file at the path, so the
        // export starts with no old output in place.
        if (parentDir != null) {
            parentDir.mkdirs();
        }
        if (outputFileObj.exists()) {
            outputFileObj.delete();
        }
        String outputMime = VideoMime.fromFormat(outputMimeType);
        C6.e encoderSettings = new C6.e(context, outputMime, bitRate);
        M0.z_2 videoItem = new M0.z_2();
        videoItem.c(fromMicros);
        // The start is always applied to the item; an end is set only when toMicros is given, so a
        // null toMicros leaves the end unset.
        if (toMicros != null) {
            videoItem.b(toMicros.longValue());
        }
        List emptyList = Collections.EMPTY_LIST;
        ImmutableList immutableList = ImmutableList.of();
        C_2 liveConfig = new C_2();
        F_2 emptyDrmConfig = F_2.a;
        Uri inputUri = Uri.fromFile(new File(inputFile));
        M0.z_2 mediaItem = new A_2(videoItem).a();
        E_2 localConfig = inputUri != null ? new E_2(inputUri, null, null, emptyList, immutableList, -9223372036854775807L) : null;
        H_2 mediaItemWithOptions = new H_2("", new B_2(mediaItem), localConfig, new D_2(liveConfig), K_2.B, emptyDrmConfig);
        e2.B_2 encItem = new e2.B_2(mediaItemWithOptions);
        // This flag is the inverse of disablePadding.
        encItem.b = !disablePadding;
        e2.C_2 exportSettings = new e2.C_2(encItem);
        AtomicBoolean finished = new AtomicBoolean(false);
        t0_2 transformerBuilder = new t0_2(context);
        transformerBuilder.l = encoderSettings;
        transformerBuilder.b(outputMime);
        SplitListener listener = new SplitListener(finished, isTranscoding, timeoutRunnable, onSuccess, onCancel, mainHandler, outputFileObj, onError);
        transformerBuilder.i.a(listener);
        v0_2 transformer = transformerBuilder.a();
        // Stored before the export starts, so the cancel path and the timeout can reach the
        // transformer while it runs.
        transformerRef.set(transformer);
        MultiTaskRunnable multiTaskRunnable = new MultiTaskRunnable(finished, isTranscoding, transformer, outputFileObj, onError, 8);
        timeoutRunnable.set(multiTaskRunnable);
        // Unless it is removed first, the runnable held in timeoutRunnable runs on mainHandler
        // 120000 ms (two minutes) after the export starts.
        mainHandler.postDelayed(multiTaskRunnable, 120000L);
        try {
            transformer.g(exportSettings, outputFile);
        } catch (Exception e2) {
            if (!finished.compareAndSet(false, true)) {
                return;
            }
            isTranscoding.set(true);
            Runnable runnable = (Runnable) timeoutRunnable.getAndSet(null);
            if (runnable != null) {
                mainHandler.removeCallbacks(runnable);
            }
            outputFileObj.delete();
            onError.invoke(e2);
            return;
        }
        // Reached only after a successful start; the poller receives the transformer, the finished
        // flag and the success callback, and runs on mainHandler.
        O4.k_2 progressHolder = new O4.k_2(0, 0);
        mainHandler.post(new SplitProgressPoller(isTranscoding, finished, transformer, progressHolder, onSuccess, mainHandler));
    }

    /**
     * Starts FrameSequencePreparer on a new thread and returns at once. The handle's
     * ExportStartAction shares the cancel flag, export reference, frame collector, project and
     * output file with the preparer. Without an outputPath the video goes to a
     * stopmotion_<millis>.mp4 file in the cache directory.
     */
    public P2.l_2 startStopMotionRender(StopMotionProject project, VideoStepCallback onProgress, VideoStepCallback cb1, VideoStepCallback cb2) {
        Handler handler = new Handler(Looper.getMainLooper());
        AtomicBoolean cancelFlag = new AtomicBoolean(false);
        AtomicReference exportRef = new AtomicReference(null);
        // The same list goes to the collector and to the preparer, so frames added through one are
        // seen by the other.
        ArrayList completeFrames = new ArrayList();
        String str = project.outputPath;
        File file = str != null ? new File(str) : new File(this.context.getCacheDir(), "stopmotion_" + System.currentTimeMillis() + ".mp4");
        app.util.ProgressStopper frameCollector = new app.util.ProgressStopper(completeFrames);
        app.util.ProgressRelay progressCallback = new app.util.ProgressRelay(13, onProgress);
        FrameSequencePreparer renderTask = new FrameSequencePreparer(project, this, handler, frameCollector, cancelFlag, completeFrames, onProgress, file, exportRef, progressCallback, cb1, cb2);
        new Thread(renderTask).start();
        return new P2.l_2(new ExportStartAction(cancelFlag, handler, this, frameCollector, project, exportRef, file));
    }

    /**
     * Decides which pre-render phases are needed and splits the progress range among them. It then
     * calls startExport directly or runs RenderTask on a new thread. The three Ref holders start
     * as empty lists and are shared by the cleanup, the task and the returned TaskAction, so
     * cancellation sees whatever temp files have been recorded so far.
     */
    public P2.l_2 renderEdits(ExportRequest config, VideoStepCallback onProgress, VideoStepCallback onComplete, VideoStepCallback onError) {
        AtomicBoolean cancelledFlag = new AtomicBoolean(false);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Ref.ObjectRef transcodedFiles = new Ref.ObjectRef();
        transcodedFiles.element = CollectionsKt.emptyList();
        Ref.ObjectRef reversedFiles = new Ref.ObjectRef();
        reversedFiles.element = CollectionsKt.emptyList();
        Ref.ObjectRef transitionFiles = new Ref.ObjectRef();
        transitionFiles.element = CollectionsKt.emptyList();
        AtomicReference transformerRef = new AtomicReference(null);
        AtomicReference outputFileRef = new AtomicReference(null);
        List clips = config.clips;
        boolean noLayers = config.layers.isEmpty();
        Double blur = config.blur;
        boolean hasBlur = blur != null && blur.doubleValue() > 0.0d;
        boolean noFilters = config.colorFilters.isEmpty();
        boolean needsTranscode;
        // Layers, a blur above 0 or any color filter always force the transcode pass. Without
        // them, the pass is forced only when there are at least two clips and some clip is
        // detected as 10-bit HEVC.
        if (noLayers && !hasBlur && noFilters) {
            needsTranscode = false;
            if (clips.size() > 1 && !clips.isEmpty()) {
                for (Object obj : clips) {
                    if (HevcDetector.isHevc10Bit(((Clip) obj).path)) {
                        Logger.debug("ProVideoEditor-Renderer", "Multiple video clips with HEVC 10-bit detected, pre-transcoding to ensure codec compatibility");
                        needsTranscode = true;
                        break;
                    }
                }
            }
        } else {
            needsTranscode = true;
        }
        boolean needsReversePrerender = false;
        // A single reversed clip is enough to turn on the reverse pre-render phase.
        for (Object obj : clips) {
            if (((Clip) obj).reversed) {
                needsReversePrerender = true;
                break;
            }
        }
        boolean needsTransitions = false;
        // Transitions need at least two clips; the first clip whose transition is set and active
        // turns the phase on.
        if (clips.size() > 1 && !clips.isEmpty()) {
            for (Object obj2 : clips) {
                Transition transition = ((Clip) obj2).transition;
                if (transition != null && transition.isActive()) {
                    needsTransitions = true;
                    break;
                }
            }
        }
        // Each enabled pre-render phase takes 0.4 of the progress range and the final render takes
        // the rest. Example: reverse only gives 0.4 / 0 / 0.6, both phases give 0.4 / 0.4 / 0.2,
        // and neither gives 0 / 0 / 1.
        double reversePhaseWeight = needsReversePrerender ? 0.4d : 0.0d;
        double transitionPhaseWeight = needsTransitions ? 0.4d : 0.0d;
        double finalRenderWeight = 1.0d - reversePhaseWeight - transitionPhaseWeight;
        ReversePhaseProgress reverseProgress = new ReversePhaseProgress(onProgress, reversePhaseWeight);
        TransitionPhaseProgress transitionProgress = new TransitionPhaseProgress(onProgress, reversePhaseWeight, transitionPhaseWeight);
        RenderPhaseProgress renderProgress = new RenderPhaseProgress(onProgress, reversePhaseWeight, transitionPhaseWeight, finalRenderWeight);
        TempFileCleanup cleanup = new TempFileCleanup(transcodedFiles, reversedFiles, transitionFiles, 0);
        // With nothing to pre-render, startExport runs on the calling thread; it only configures
        // the export and starts its own thread for the encoding.
        if (!needsTranscode && !needsReversePrerender && !needsTransitions) {
            startExport(config, onProgress, onComplete, onError, cancelledFlag, mainHandler, transformerRef, outputFileRef);
        } else {
            RenderTask renderTask = new RenderTask(config, needsTranscode, this, transcodedFiles, needsReversePrerender, cancelledFlag, reversedFiles, reverseProgress, needsTransitions, transitionFiles, transitionProgress, mainHandler, cleanup, renderProgress, transformerRef, outputFileRef, onComplete, onError);
            new Thread(renderTask).start();
        }
        // The handle comes back before any work is done. Its TaskAction holds the same flag,
        // handler, transformer and output references and the three temp-file holders.
        return new P2.l_2(new TaskAction(cancelledFlag, mainHandler, transformerRef, transcodedFiles, reversedFiles, transitionFiles, config, outputFileRef));
    }

    /**
     * Replaces each reversed clip with a clip that points at a reversed render of its trimmed
     * range, keeping every other clip at its position. It returns the input list itself when no
     * clip is reversed, otherwise a new list of the same size.
     */
    public List prerenderReversed(List clips, boolean withAudio, AtomicBoolean cancelledFlag, CollectingCallback tempFiles, app.util.ProgressRelay progress) {
        ArrayList indexedReversed = new ArrayList();
        int idx = 0;
        // Pairs each clip with its index and keeps the pairs for reversed clips; the
        // negative-index check only trips if the int counter overflows.
        for (Object item : clips) {
            int index = idx + 1;
            if (idx < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            IndexedValue indexedValue = new IndexedValue(idx, item);
            if (((Clip) indexedValue.getValue()).reversed) {
                indexedReversed.add(indexedValue);
            }
            idx = index;
        }
        // Only the original indices are kept, so each result can be written back to the same
        // position in the copied list.
        ArrayList reversedIndices = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indexedReversed, 10));
        Iterator it = indexedReversed.iterator();
        while (it.hasNext()) {
            IndexedValue indexed = (IndexedValue) it.next();
            reversedIndices.add(Integer.valueOf(indexed.getIndex()));
        }
        if (reversedIndices.isEmpty()) {
            return clips;
        }
        int totalCount = reversedIndices.size();
        // Works on a copy, so the caller's list is never modified.
        ArrayList result = (ArrayList) CollectionsKt.toMutableList((Collection) clips);
        Iterator it2 = reversedIndices.iterator();
        int processedCount = 0;
        while (it2.hasNext()) {
            Object next = it2.next();
            int current = processedCount + 1;
            if (processedCount < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            int clipIndex = ((Number) next).intValue();
            // Cancellation is checked before each clip. Clips not yet processed stay exactly as
            // they were, still flagged reversed, and the partly updated list is returned.
            if (cancelledFlag.get()) {
                break;
            }
            Clip clip = (Clip) clips.get(clipIndex);
            Long start = clip.startUs;
            String filePath = clip.path;
            // A missing start means 0, and a missing end means the full duration probed from the
            // file.
            long startUs = start != null ? start.longValue() : 0L;
            Long end = clip.endUs;
            long endUs = end != null ? end.longValue() : DurationProbe.durationUs(filePath);
            try {
                Context context = this.context;
                boolean reverseAudio;
                // Audio is reversed only when audio is wanted and the clip volume is above 0, with
                // null counting as 1.0. For example, volume 0 passes false even when withAudio is
                // true.
                if (withAudio) {
                    Float volume = clip.volume;
                    reverseAudio = (volume != null ? volume.floatValue() : 1.0f) > 0.0f;
                } else {
                    reverseAudio = false;
                }
                // The callback gets this clip's position among the reversed clips and their total,
                // so reported progress covers all of them, not just the current one.
                ReversedClip reversedClip = ReverseRenderer.render(context, filePath, startUs, endUs, reverseAudio, new ClipProgressCallback(processedCount, totalCount, progress));
                // The path is reported as soon as the render returns, so the caller's collector
                // already knows the file if a later clip fails or cancellation stops the loop.
                tempFiles.invoke(reversedClip.path);
                String reversedPath = reversedClip.path;
                long reversedDurationUs = reversedClip.durationUs;
                // The replacement starts at 0 in the reversed file and ends at the reversed
                // duration, or null when that duration is 0 or less.
                result.set(clipIndex, Clip.copy(clip, reversedPath, 0L, reversedDurationUs > 0L ? Long.valueOf(reversedDurationUs) : null, 472));
            } catch (Exception e) {
                // One failed clip does not abort the others. The error is logged, the slot gets a
                // copy of the original clip, and the loop moves on.
                Logger.error("ProVideoEditor-Renderer", A.e.i("Reverse pre-render failed for ", filePath, ": ", e.getMessage(), ". Falling back to forward playback."));
                result.set(clipIndex, Clip.copy(clip, null, null, null, 479));
            }
            processedCount = current;
        }
        return result;
    }

    /**
     * At each boundary where the clip has an active transition, a next clip exists and neither
     * side is reversed, it renders a standalone segment. The segment is built from decoded frames
     * blended along the easing curve, with crossfaded audio when possible. It is spliced in by
     * shortening the outgoing clip, inserting the segment and trimming the next clip's start. A
     * boundary that can't be rendered becomes a hard cut. The input list is returned unchanged for
     * fewer than two clips or when no boundary has an active transition.
     */
    public List applyTransitions(List clips, boolean withAudio, AtomicBoolean cancelledFlag, CollectingCallback tempFiles, app.util.ProgressRelay progress) {
        if (clips.size() >= 2) {
            // Boundaries are indices 0 to size-2; the last clip's transition is not counted
            // because no clip follows it.
            Iterable boundaries = RangesKt.until(0, clips.size() - 1);
            int totalTransitions;
            if (boundaries instanceof Collection && ((Collection) boundaries).isEmpty()) {
                totalTransitions = 0;
            } else {
                Iterator iterator = boundaries.iterator();
                totalTransitions = 0;
                while (iterator.hasNext()) {
                    Transition transition = ((Clip) clips.get(((IntIterator) iterator).nextInt())).transition;
                    // Counts only active transitions; the total is the divisor for every progress
                    // report below.
                    if (transition != null && transition.isActive() && ++totalTransitions < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            if (totalTransitions != 0) {
                // Mutable because a rendered boundary replaces the next entry with its trimmed
                // version before the loop reaches it.
                ArrayList clipList = (ArrayList) CollectionsKt.toMutableList((Collection) clips);
                ArrayList result = new ArrayList();
                int index = 0;
                int transitionsDone = 0;
                while (index < clipList.size()) {
                    Clip clip = (Clip) clipList.get(index);
                    int nextIndex = index + 1;
                    Clip nextClip = (Clip) (nextIndex >= 0 && nextIndex < clipList.size() ? clipList.get(nextIndex) : null);
                    Transition transition = clip.transition;
                    String filePath = clip.path;
                    // Boundaries that touch a reversed clip are not rendered here. They take the
                    // plain path at the end of the loop, which still copies the clip when its
                    // transition is active.
                    boolean shouldPrerender = nextClip != null && transition != null && transition.isActive() && !clip.reversed && !nextClip.reversed;
                    // After cancellation every remaining clip takes the plain path, so the result
                    // is still a complete list, just without further rendering.
                    if (!cancelledFlag.get() && shouldPrerender) {
                        Long clipStart = clip.startUs;
                        long clipStartUs = clipStart != null ? clipStart.longValue() : 0L;
                        Long clipEnd = clip.endUs;
                        long clipEndUs = clipEnd != null ? clipEnd.longValue() : DurationProbe.durationUs(filePath);
                        Intrinsics.checkNotNull(nextClip);
                        String nextFilePath = nextClip.path;
                        Long nextStart = nextClip.startUs;
                        long nextStartUs = nextStart != null ? nextStart.longValue() : 0L;
                        Long nextEnd = nextClip.endUs;
                        long nextEndUs = nextEnd != null ? nextEnd.longValue() : DurationProbe.durationUs(nextFilePath);
                        long clipDurationUs = clipEndUs - clipStartUs;
                        long nextDurationUs = nextEndUs - nextStartUs;
                        Intrinsics.checkNotNull(transition);
                        long transitionUs = transition.durationUs;
                        Float speed = clip.speed;
                        Float nextSpeed = nextClip.speed;
                        TransitionTiming timing = null;
                        // The overlap in output time is the smallest of the transition length and
                        // each side's duration divided by its speed. Source time used on each side
                        // is the overlap times that side's speed. Example: 2 s transition, a 10 s
                        // clip at speed 2 (5 s of output) and a 1.5 s next clip at speed 1: the
                        // overlap is 1.5 s, so 3 s and 1.5 s of source are used. 1.5 - 1.5 = 0
                        // fails the check below, so timing stays null and the boundary becomes a
                        // hard cut.
                        if (clipDurationUs > 0L && nextDurationUs > 0L) {
                            // A missing or non-positive speed counts as 1.0 on either side.
                            double speedFactor = speed != null && speed > 0.0f ? speed.floatValue() : 1.0d;
                            double nextSpeedFactor = nextSpeed != null && nextSpeed > 0.0f ? nextSpeed.floatValue() : 1.0d;
                            double overlapUs = Math.min(transitionUs, Math.min(clipDurationUs / speedFactor, nextDurationUs / nextSpeedFactor));
                            if (!(overlapUs <= 0.0d)) {
                                long durationUs = MathKt.roundToLong(overlapUs);
                                long outUsedUs = MathKt.roundToLong(overlapUs * speedFactor);
                                long inUsedUs = MathKt.roundToLong(overlapUs * nextSpeedFactor);
                                // The rounded duration must be positive, and each side must keep
                                // some content outside the overlap.
                                if (durationUs > 0L && clipDurationUs - outUsedUs > 0L && nextDurationUs - inUsedUs > 0L) {
                                    timing = new TransitionTiming(durationUs, outUsedUs, inUsedUs);
                                }
                            }
                        }
                        // Without valid timing the clip is copied for a hard cut and the boundary
                        // still counts as done for progress. The next clip is left untouched and
                        // is handled on the next pass.
                        if (timing == null) {
                            Logger.warn("ProVideoEditor-Renderer", "Transition: not enough content for boundary " + index + ", hard cut");
                            result.add(Clip.copy(clip, null, null, null, 447));
                            transitionsDone++;
                            progress.report(RangesKt.coerceAtLeast((float) transitionsDone / totalTransitions, 0.0f));
                            index = nextIndex;
                            continue;
                        }
                        long outUsedUs = timing.outSourceUs;
                        long inUsedUs = timing.inSourceUs;
                        Context context = this.context;
                        // outFromUs to clipEndUs is the tail of the outgoing clip, and nextStartUs
                        // to inToUs is the head of the incoming clip; the segment replaces both
                        // ranges.
                        long outFromUs = clipEndUs - outUsedUs;
                        long inToUs = nextStartUs + inUsedUs;
                        long transitionDurationUs = timing.durationUs;
                        String transitionType = transition.type;
                        String direction = transition.direction;
                        String curve = transition.curve;
                        boolean mixAudio;
                        // Audio is crossfaded only when audio is wanted and both clips have volume
                        // above 0, with null counting as 1.0.
                        if (withAudio) {
                            Float volume = clip.volume;
                            if ((volume != null ? volume.floatValue() : 1.0f) > 0.0f) {
                                Float nextVolume = nextClip.volume;
                                mixAudio = (nextVolume != null ? nextVolume.floatValue() : 1.0f) > 0.0f;
                            } else {
                                mixAudio = false;
                            }
                        } else {
                            mixAudio = false;
                        }
                        int boundary = index;
                        // Both names use the current millisecond. The work directory is deleted in
                        // the outer finally block whatever the outcome; the segment file is kept
                        // only on success.
                        File transitionFile = new File(context.getCacheDir(), "transition_" + System.currentTimeMillis() + ".mp4");
                        File workDir = new File(context.getCacheDir(), "transition_work_" + System.currentTimeMillis());
                        workDir.mkdirs();
                        // Microsecond values are divided by this to log milliseconds.
                        long usPerMs = 1000;
                        Logger.info(A.e.o("Transition pre-render: type=", transitionType, " dir=", direction, ", out=").append(outFromUs / usPerMs).append("..").append(clipEndUs / usPerMs).append("ms, in=").append(nextStartUs / usPerMs).append("..").append(inToUs / usPerMs).append("ms").toString());
                        RenderedSegment segment = null;
                        try {
                            File outFramesFile = new File(workDir, "out_frames.i420");
                            // Each side is decoded into a raw .i420 file in the work directory.
                            // Frames are read back by index later, seeking to index times frame
                            // size.
                            DecodedFrames outFrames = TransitionRenderer.decodeFrames(filePath, outFromUs, clipEndUs, outFramesFile);
                            File inFramesFile = new File(workDir, "in_frames.i420");
                            DecodedFrames inFrames = TransitionRenderer.decodeFrames(nextFilePath, nextStartUs, inToUs, inFramesFile);
                            // Missing or empty decode output, or frames of different size, leave
                            // segment null, which becomes a hard cut below.
                            if (outFrames == null || inFrames == null || outFrames.frameCount == 0 || inFrames.frameCount == 0) {
                                Logger.warn("ProVideoEditor-Renderer", "Transition: failed to decode one of the segments");
                            } else if (outFrames.width != inFrames.width || outFrames.height != inFrames.height) {
                                Logger.warn("ProVideoEditor-Renderer", "Transition: dimension mismatch (" + outFrames.width + "x" + outFrames.height + " vs " + inFrames.width + "x" + inFrames.height + "); falling back to hard cut");
                            } else {
                                int outFrameCount = outFrames.frameCount;
                                int width = outFrames.width;
                                int height = outFrames.height;
                                // The number of blended frames is the outgoing frame count scaled
                                // by the transition length over the outgoing span, with a minimum
                                // of 1. Example: 30 decoded frames over a 1,000,000 µs span with a
                                // 500,000 µs transition give 15 frames of 33,333 µs each.
                                long outSpanUs = clipEndUs - outFromUs;
                                // Clamped to 1 µs so the frame-count division can't divide by
                                // zero.
                                if (outSpanUs < 1L) {
                                    outSpanUs = 1L;
                                }
                                int frameCount;
                                if (transitionDurationUs > 0L && outSpanUs > 0L) {
                                    int scaledCount = (int) (outFrameCount * transitionDurationUs / outSpanUs);
                                    frameCount = 1;
                                    if (scaledCount >= 1) {
                                        frameCount = scaledCount;
                                    }
                                } else if (outFrameCount < 1) {
                                    frameCount = 1;
                                } else {
                                    frameCount = outFrameCount;
                                }
                                // A non-positive transition length falls back to the outgoing
                                // span, so the frame timing still covers real content.
                                if (transitionDurationUs <= 0L) {
                                    transitionDurationUs = outSpanUs;
                                }
                                long frames = frameCount;
                                long frameDurationUs = transitionDurationUs / frames;
                                // Each frame lasts at least 1 µs, so presentation times keep
                                // increasing even for very short transitions.
                                if (frameDurationUs < 1L) {
                                    frameDurationUs = 1L;
                                }
                                int rotation = outFrames.rotation;
                                int nextRotation = inFrames.rotation;
                                // A rotation mismatch only logs. The outgoing clip's rotation
                                // drives both the muxer hint and the direction adjustment.
                                if (nextRotation != rotation) {
                                    Logger.warn("ProVideoEditor-Renderer", "Transition: clips have different rotations (" + rotation + "° vs " + nextRotation + "°); using " + rotation + "°");
                                }
                                // Frames stay in stored orientation and the rotation goes to the
                                // muxer as a hint, so the direction used for blending is first
                                // adjusted for that rotation.
                                String frameDirection = TransitionRenderer.adjustDirection(rotation, direction);
                                AudioCrossfade audio = null;
                                if (mixAudio) {
                                    // A failed crossfade only drops the audio; the video segment
                                    // is still rendered.
                                    try {
                                        audio = TransitionRenderer.crossfadeAudio(filePath, outFromUs, clipEndUs, nextFilePath, nextStartUs, inToUs, curve, transitionDurationUs, workDir);
                                    } catch (Exception e) {
                                        Logger.warn("ProVideoEditor-Renderer", "Transition audio crossfade failed: " + e.getMessage());
                                        audio = null;
                                    }
                                }
                                // Output format 0 is MPEG-4.
                                MediaMuxer muxer = new MediaMuxer(transitionFile.getAbsolutePath(), 0);
                                if (rotation != 0) {
                                    muxer.setOrientationHint(rotation);
                                }
                                MediaCodec mCodec;
                                // If the encoder can't be created, the muxer is released before
                                // rethrowing, because the finally block that releases it is not
                                // yet in effect.
                                try {
                                    mCodec = TransitionRenderer.createEncoder(frameDurationUs, width, height);
                                } catch (Exception e) {
                                    muxer.release();
                                    throw e;
                                }
                                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                                RandomAccessFile outReader = null;
                                RandomAccessFile inReader = null;
                                boolean muxerStarted = false;
                                try {
                                    outReader = new RandomAccessFile(outFrames.file, "r");
                                    inReader = new RandomAccessFile(inFrames.file, "r");
                                    int outFrameSize = outFrames.frameSize;
                                    byte[] bytFrame1 = new byte[outFrameSize];
                                    int inFrameSize = inFrames.frameSize;
                                    byte[] bytFrame2 = new byte[inFrameSize];
                                    int frameIndex = 0;
                                    int videoTrack = -1;
                                    boolean endOfStream = false;
                                    boolean eosQueued = false;
                                    int audioTrack = -1;
                                    // One loop both feeds and drains the encoder. Each pass queues
                                    // at most one blended frame, then the end-of-stream marker
                                    // once every frame is in, then takes at most one output
                                    // buffer, each step waiting up to 10 ms. The loop ends only
                                    // when an output buffer carries the end-of-stream flag.
                                    while (!endOfStream) {
                                        if (frameIndex < frameCount) {
                                            int inputBufferId = mCodec.dequeueInputBuffer(10000L);
                                            if (inputBufferId >= 0) {
                                                // position runs from 0 to 1 across the frames and is
                                                // 1.0 when there is only one frame. Example: with 15
                                                // frames, frame 7 has position 0.5 and samples frame
                                                // round(0.5 × 29) = 15 of a 30-frame outgoing clip.
                                                double position = frameCount > 1 ? (double) frameIndex / (frameCount - 1) : 1.0d;
                                                double eased = Easing.apply(curve, position);
                                                int outPos = frameCount > 1 ? MathKt.roundToInt(position * (outFrameCount - 1)) : outFrameCount - 1;
                                                int inPos = frameCount > 1 ? MathKt.roundToInt((inFrames.frameCount - 1) * position) : inFrames.frameCount - 1;
                                                int lastOutFrame = outFrameCount - 1;
                                                // Indices are clamped into the decoded range before
                                                // seeking, so rounding can never read past the last
                                                // frame.
                                                outReader.seek((long) outFrameSize * RangesKt.coerceIn(outPos, 0, lastOutFrame));
                                                outReader.readFully(bytFrame1);
                                                inReader.seek((long) RangesKt.coerceIn(inPos, 0, inFrames.frameCount - 1) * inFrameSize);
                                                inReader.readFully(bytFrame2);
                                                byte[] bytDataFrame = TransitionRenderer.blendFrames(bytFrame1, bytFrame2, width, height, eased, transitionType, frameDirection);
                                                Image imageGetInputImage = mCodec.getInputImage(inputBufferId);
                                                // When the codec offers no input Image, an empty
                                                // buffer is queued with this frame's timestamp, so
                                                // the frame counter still advances.
                                                if (imageGetInputImage == null) {
                                                    mCodec.queueInputBuffer(inputBufferId, 0, 0, frameIndex * frameDurationUs, 0);
                                                } else {
                                                    TransitionRenderer.fillImage(bytDataFrame, imageGetInputImage, width, height);
                                                    // width × height × 3 / 2 is the byte size of one
                                                    // 4:2:0 frame; for example, 1920x1080 gives
                                                    // 3,110,400.
                                                    mCodec.queueInputBuffer(inputBufferId, 0, width * height * 3 / 2, frameIndex * frameDurationUs, 0);
                                                }
                                                frameIndex++;
                                                // Progress within this boundary is added to the
                                                // boundaries already done and divided by the total.
                                                // Example: second of four boundaries, half done,
                                                // reports (1 + 0.5) / 4 = 0.375.
                                                float fraction = (float) frameIndex / frameCount;
                                                float pos = (transitionsDone + RangesKt.coerceAtLeast(fraction, 0.0f)) / totalTransitions;
                                                progress.report(RangesKt.coerceAtLeast(pos, 0.0f));
                                            }
                                        }
                                        // End of stream is queued right after the last frame
                                        // so the encoder flushes its remaining output and
                                        // the drain loop can end on the end-of-stream flag.
                                        // While no input buffer is free, later passes ask again.
                                        if (frameIndex == frameCount && !eosQueued) {
                                            int eosBufferId = mCodec.dequeueInputBuffer(10000L);
                                            if (eosBufferId >= 0) {
                                                mCodec.queueInputBuffer(eosBufferId, 0, 0, frameIndex * frameDurationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                                eosQueued = true;
                                            }
                                        }
                                        int outputBufferId = mCodec.dequeueOutputBuffer(bufferInfo, 10000L);
                                        // On the format change the audio track, if any, is added
                                        // and then the video track, and the muxer is started;
                                        // MediaMuxer needs all tracks added before start().
                                        if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                            if (audio != null) {
                                                audioTrack = muxer.addTrack(audio.format);
                                            }
                                            videoTrack = muxer.addTrack(mCodec.getOutputFormat());
                                            muxer.start();
                                            muxerStarted = true;
                                        } else if (outputBufferId >= 0) {
                                            ByteBuffer outputBuffer = mCodec.getOutputBuffer(outputBufferId);
                                            Intrinsics.checkNotNull(outputBuffer);
                                            // Codec-config buffers are not written as samples.
                                            // Setting size to 0 skips the write while the buffer
                                            // is still released.
                                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                                bufferInfo.size = 0;
                                            }
                                            // Samples are written only after the muxer has started
                                            // and the video track exists; anything earlier is
                                            // released without being written.
                                            if (bufferInfo.size > 0 && muxerStarted && videoTrack >= 0) {
                                                ((Buffer) outputBuffer).position(bufferInfo.offset);
                                                ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
                                                muxer.writeSampleData(videoTrack, outputBuffer, bufferInfo);
                                            }
                                            mCodec.releaseOutputBuffer(outputBufferId, false);
                                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                                endOfStream = true;
                                            }
                                        }
                                    }
                                    // Audio is copied in after all video samples. A failure there
                                    // is only logged, and the segment keeps its video.
                                    if (audio != null && muxerStarted && audioTrack >= 0) {
                                        try {
                                            TransitionRenderer.remuxAudio(muxer, audioTrack, audio.file);
                                        } catch (Exception e) {
                                            Logger.warn("ProVideoEditor-Renderer", "Transition audio remux failed: " + e.getMessage());
                                        }
                                    }
                                } finally {
                                    try {
                                        mCodec.stop();
                                    } catch (Exception ignored) {}
                                    try {
                                        mCodec.release();
                                    } catch (Exception ignored) {}
                                    if (muxerStarted) {
                                        try {
                                            muxer.stop();
                                        } catch (Exception ignored) {}
                                    }
                                    try {
                                        muxer.release();
                                    } catch (Exception ignored) {}
                                    if (audio != null) {
                                        try {
                                            audio.file.delete();
                                        } catch (Exception ignored) {}
                                    }
                                    if (outReader != null) {
                                        try {
                                            outReader.close();
                                        } catch (Exception ignored) {}
                                    }
                                    if (inReader != null) {
                                        try {
                                            inReader.close();
                                        } catch (Exception ignored) {}
                                    }
                                }
                                // The recorded length is frame count times frame duration; for
                                // example, 15 × 33,333 = 499,995 µs, slightly under a 500,000 µs
                                // request.
                                long renderedUs = frames * frameDurationUs;
                                Logger.info("Transition pre-render done: " + transitionFile.length() + " bytes, " + renderedUs / usPerMs + "ms, " + frameCount + " frames");
                                segment = new RenderedSegment(renderedUs, transitionFile.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            Logger.errorWithCause("ProVideoEditor-Renderer", "Transition pre-render failed: " + e.getMessage(), e);
                            transitionFile.delete();
                            segment = null;
                        } finally {
                            // The work directory and its raw frame files are removed on success,
                            // on failure and on the early hard-cut branches alike.
                            FilesKt.deleteRecursively(workDir);
                        }
                        // Splices the segment in. The outgoing clip ends at outFromUs, then the
                        // segment follows as its own clip from 0. The next clip, trimmed to start
                        // at inToUs, replaces the entry at nextIndex, so the loop visits it next
                        // and can render its own boundary.
                        if (segment != null) {
                            String segmentPath = segment.path;
                            tempFiles.invoke(segmentPath);
                            result.add(Clip.copy(clip, null, null, Long.valueOf(outFromUs), 443));
                            long segmentUs = segment.durationUs;
                            // A segment length of 0 or below leaves the new clip's end null.
                            result.add(new Clip(segmentPath, 0L, segmentUs > 0L ? Long.valueOf(segmentUs) : null, null, null, false, null, null, null));
                            Clip trimmedNext = Clip.copy(nextClip, null, inToUs, null, 509);
                            index = nextIndex;
                            clipList.set(index, trimmedNext);
                        } else {
                            index = nextIndex;
                            Logger.warn("ProVideoEditor-Renderer", "Transition render failed for boundary " + boundary + ", hard cut");
                            result.add(Clip.copy(clip, null, null, null, 447));
                        }
                        // Rendered and failed boundaries both advance the count, so the last one
                        // reports 1.0.
                        transitionsDone++;
                        progress.report(RangesKt.coerceAtLeast((float) transitionsDone / totalTransitions, 0.0f));
                        continue;
                    }
                    index = nextIndex;
                    // Clips at boundaries not handled above pass through. One with an active
                    // transition is still copied, through the same Clip.copy call as the hard-cut
                    // path.
                    result.add(transition != null && transition.isActive() ? Clip.copy(clip, null, null, null, 447) : clip);
                }
                return result;
            }
        }
        return clips;
    }

    /**
     * Writes only the non-null values into the same preference file that clearPreferences empties.
     * Paths are stored as a set, so duplicates and their order are lost. apply() saves
     * asynchronously.
     */
    public void saveResult(ArrayList path, String errorCode, String errorMessage) {
        Context contextWithApp = this.context;
        SharedPreferences.Editor edit = contextWithApp.getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE).edit();
        if (path != null) {
            HashSet hashSet = new HashSet(path);
            edit.putStringSet("flutter_image_picker_image_path", hashSet);
        }
        if (errorCode != null) {
            edit.putString("flutter_image_picker_error_code", errorCode);
        }
        if (errorMessage != null) {
            edit.putString("flutter_image_picker_error_message", errorMessage);
        }
        edit.apply();
    }

    /**
     * Returns the original path when the size can't be read, or when no size is requested and
     * quality is 100 or more. Otherwise it picks a target box that keeps the aspect ratio and
     * decodes with a power-of-two sample size. It then writes the result through writeScaledBitmap
     * and tries to copy EXIF data onto the new file. IOException is rethrown as RuntimeException.
     */
    public String resizeImage(String imagePath, Double width, Double height, int imageQuality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float widthFactor = options.outWidth;
        float heightFactor = options.outHeight;
        T4.p.c(widthFactor, "width");
        T4.p.c(heightFactor, "height");
        // BitmapFactory reports -1 for a file it can't read, which returns the input path
        // unchanged.
        if (widthFactor == -1.0f || heightFactor == -1.0f || (width == null && height == null && imageQuality >= 100)) {
            return imagePath;
        }
        try {
            String[] sections = imagePath.split("/");
            String name = sections[sections.length - 1];
            double rectangleWidthPixels = widthFactor;
            double rectangleHeightPixels = heightFactor;
            double rectangleAspectRatio = rectangleWidthPixels / rectangleHeightPixels;
            boolean hasWidth = width != null;
            boolean hasHeight = height != null;
            // Requested sizes are rounded and capped at the source size, so the image is never
            // enlarged.
            double imageWidth = hasWidth ? Math.min(rectangleWidthPixels, Math.round(width.doubleValue())) : rectangleWidthPixels;
            double imageHeight = hasHeight ? Math.min(rectangleHeightPixels, Math.round(height.doubleValue())) : rectangleHeightPixels;
            boolean shouldResizeWidth = hasWidth && width.doubleValue() < rectangleWidthPixels;
            boolean shouldResizeHeight = hasHeight && height.doubleValue() < rectangleHeightPixels;
            // When a requested size is below the source, the side that would break the aspect
            // ratio is recomputed. Example: a 4000x3000 source with width 1000 and no height
            // starts at 1000x3000; the height for that width is 750, which is not above 3000, so
            // the target becomes 1000x750.
            if (shouldResizeWidth || shouldResizeHeight) {
                double widthForHeight = imageHeight * rectangleAspectRatio;
                double heightForWidth = imageWidth / rectangleAspectRatio;
                if (heightForWidth > imageHeight) {
                    imageWidth = Math.round(widthForHeight);
                } else {
                    imageHeight = Math.round(heightForWidth);
                }
            }
            float widthRatio = (float) imageWidth;
            float heightRatio = (float) imageHeight;
            T4.p.c(widthRatio, "width");
            T4.p.c(heightRatio, "height");
            BitmapFactory.Options options5 = new BitmapFactory.Options();
            int reqWidth = (int) widthRatio;
            int reqHeight = (int) heightRatio;
            int height2 = options.outHeight;
            int width2 = options.outWidth;
            int inSampleSize = 1;
            // Uses the same doubling rule as decodeSampledBitmap, but against the computed target.
            // Example: 4000x3000 to 1000x750: at 1, halves 2000x1500 pass, so 2; at 2, 1000 and
            // 750 pass, so 4; at 4 they fail. The decode therefore uses 4 and yields exactly
            // 1000x750.
            if (height2 > reqHeight || width2 > reqWidth) {
                int halfHeight = height2 / 2;
                int halfWidth = width2 / 2;
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
            options5.inSampleSize = inSampleSize;
            Bitmap scaledBitmap = BitmapFactory.decodeFile(imagePath, options5);
            // A failed decode returns the original path instead of throwing.
            if (scaledBitmap == null) {
                return imagePath;
            }
            File resizedImage = writeScaledBitmap(scaledBitmap, Double.valueOf(widthRatio), Double.valueOf(heightRatio), imageQuality, name);
            String resizedPath = resizedImage.getPath();
            // A failed EXIF copy is only logged; the resized file is still returned.
            try {
                w5.d_2.f(new G0.h(imagePath), new G0.h(resizedPath));
            } catch (Exception e) {
                Log.e("ImageResizer", "Error preserving Exif data on selected image: " + e);
            }
            return resizedImage.getPath();
        } catch (IOException e2) {
            throw new RuntimeException(e2);
        }
    }

    /**
     * Scales to the exact target size without filtering. It compresses to PNG when the bitmap has
     * alpha and to JPEG otherwise, and writes the bytes to scaled_<name> in the cache directory,
     * overwriting a file of that name. PNG ignores the quality value.
     */
    public File writeScaledBitmap(Bitmap scaledBitmap, Double width, Double height, int imageQuality, String rawImageName) throws IOException {
        Bitmap outputBitmap = Bitmap.createScaledBitmap(scaledBitmap, width.intValue(), height.intValue(), false);
        String outputImageName = androidx.datastore.preferences.protobuf.f_2.j("/scaled_", rawImageName);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        boolean png = outputBitmap.hasAlpha();
        if (png) {
            Log.d("ImageResizer", "image_picker: compressing is not supported for type PNG. Returning the image with original quality");
        }
        outputBitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, imageQuality, byteStream);
        File cacheDir = this.context.getCacheDir();
        File output = new File(cacheDir, outputImageName);
        if (!output.getParentFile().exists()) {
            output.getParentFile().mkdirs();
        }
        // try-with-resources closes the stream even when the write throws.
        try (FileOutputStream stream = new FileOutputStream(output)) {
            stream.write(byteStream.toByteArray());
        }
        return output;
    }

    /**
     * Builds the list of video effects (rotation, flip, color lookup tables, blur, speed,
     * frame-rate cap) and of audio processors. It configures a transformer with the encoder
     * settings, muxer option, listener and, when needed, a mixer, and stores it in transformerRef.
     * Everything is then handed to ExportRunner on a new thread. outputFileRef is set first, so a
     * cancel arriving during setup already knows the output file.
     */
    public void startExport(ExportRequest config, Function1 onProgress, Function1 onComplete, Function1 onError, AtomicBoolean cancelledFlag, Handler handler, AtomicReference transformerRef, AtomicReference outputFileRef) {
        Context context = this.context;
        String outputPath = config.outputPath;
        List audioTracks = config.audioTracks;
        String outputFormat = config.outputFormat;
        File output;
        // Without an outputPath, the file goes to the cache directory, named from the current
        // millis and a random UUID with the output format as extension, so concurrent exports
        // don't share a name.
        if (outputPath != null) {
            output = new File(config.outputPath);
        } else {
            File cacheDir = context.getCacheDir();
            long currentTimeMillis = System.currentTimeMillis();
            UUID uuid = UUID.randomUUID();
            String outputName = androidx.datastore.preferences.protobuf.f_2.m(new StringBuilder("video_output_").append(currentTimeMillis).append("_").append(uuid), ".", outputFormat);
            output = new File(cacheDir, outputName);
        }
        outputFileRef.set(output);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        Integer rotation = config.rotation;
        // The rotation value counts quarter turns. Degrees are (4 - turns) × 90, reduced mod 360
        // and made non-negative. Example: 1 gives 270; 0 or 4 give 0 and add no effect; 5 gives
        // -90, which becomes 270.
        float rotationDegrees = (4 - (rotation != null ? rotation.intValue() : 0)) * 90.0f;
        float normalizedDegrees = rotationDegrees % 360.0f;
        if (normalizedDegrees != 0.0f) {
            Logger.debug("ProVideoEditor-Renderer", "Applying rotation: " + rotationDegrees + "°");
            arrayList.add(new T0.v0_2(1.0f, 1.0f, normalizedDegrees < 0.0f ? normalizedDegrees + 360.0f : normalizedDegrees));
        }
        boolean z = config.flipHorizontal;
        boolean z2 = config.flipVertical;
        if (z || z2) {
            Logger.debug("ProVideoEditor-Renderer", "Applying flip: horizontal=" + z + ", vertical=" + z2);
            // Flipping passes -1 for each flipped axis, 1 for the other, and 0 degrees, so
            // horizontal and vertical flips share one effect.
            arrayList.add(new T0.v0_2(z ? -1.0f : 1.0f, !z2 ? 1.0f : -1.0f, 0.0f));
        }
        List listApply = config.colorFilters;
        if (!listApply.isEmpty()) {
            // Filters with neither start nor end apply to the whole export and are merged into one
            // table. A filter with either bound set gets its own effect inside its time window.
            ArrayList untimedFilters = new ArrayList();
            for (Object obj : listApply) {
                ColorFilter entry = (ColorFilter) obj;
                if (entry.startUs == null && entry.endUs == null) {
                    untimedFilters.add(obj);
                }
            }
            ArrayList timedFilters = new ArrayList();
            for (Object obj2 : listApply) {
                ColorFilter entry2 = (ColorFilter) obj2;
                if (entry2.startUs != null || entry2.endUs != null) {
                    timedFilters.add(obj2);
                }
            }
            if (!untimedFilters.isEmpty()) {
                ArrayList matrices = new ArrayList(CollectionsKt.collectionSizeOrDefault(untimedFilters, 10));
                Iterator it = untimedFilters.iterator();
                while (it.hasNext()) {
                    matrices.add(((ColorFilter) it.next()).matrix);
                }
                List combined;
                if (matrices.isEmpty()) {
                    combined = CollectionsKt.emptyList();
                } else {
                    // multiply the 4x5 color matrices into a single one
                    combined = (List) matrices.get(0);
                    int matrixCount = matrices.size();
                    int m = 1;
                    while (m < matrixCount) {
                        List matrix = (List) matrices.get(m);
                        ArrayList product = new ArrayList(20);
                        for (int ix = 0; ix < 20; ix++) {
                            product.add(Double.valueOf(0.0d));
                        }
                        for (int ix2 = 0; ix2 < 4; ix2++) {
                            for (int ix3 = 0; ix3 < 5; ix3++) {
                                int rowStart = ix2 * 5;
                                double m0 = ((Number) matrix.get(rowStart)).doubleValue();
                                double dDoubleValue = ((Number) combined.get(ix3)).doubleValue() * m0;
                                double m1 = ((Number) matrix.get(rowStart + 1)).doubleValue();
                                double dDoubleValue2 = ((Number) combined.get(ix3 + 5)).doubleValue() * m1 + dDoubleValue;
                                double m2 = ((Number) matrix.get(rowStart + 2)).doubleValue();
                                double dDoubleValue3 = ((Number) combined.get(ix3 + 10)).doubleValue() * m2 + dDoubleValue2;
                                double m3 = ((Number) matrix.get(rowStart + 3)).doubleValue();
                                product.set(rowStart + ix3, ((Number) combined.get(ix3 + 15)).doubleValue() * m3 + dDoubleValue3 + (ix3 == 4 ? ((Number) matrix.get(rowStart + 4)).doubleValue() : 0.0d));
                            }
                        }
                        m++;
                        combined = product;
                    }
                }
                // Only a full 20-entry result becomes a lookup table; any other size adds no
                // effect for the untimed filters.
                if (combined.size() == 20) {
                    Logger.debug("ProVideoEditor-Renderer", "Applying " + untimedFilters.size() + " untimed color filter(s) as combined LUT, size=33x33");
                    arrayList.add(x0_2.g(ColorMatrixLut.cube(combined)));
                }
            }
            for (Object timedObj : timedFilters) {
                ColorFilter timedEntry = (ColorFilter) timedObj;
                List timedMatrix = timedEntry.matrix;
                // A timed filter with the wrong size is skipped with a warning, and the remaining
                // timed filters are still applied.
                if (timedMatrix.size() != 20) {
                    Logger.warn("ProVideoEditor-Renderer", "Skipping timed color filter with invalid matrix size: " + timedMatrix.size());
                    continue;
                }
                x0_2 lut = x0_2.g(ColorMatrixLut.cube(timedMatrix));
                long startUs = timedEntry.startUs != null ? timedEntry.startUs.longValue() : 0L;
                // A missing start means 0 and a missing end means Long.MAX_VALUE, which the log
                // prints as "end", so a filter with only a start lasts to the end of the export.
                long endUs = timedEntry.endUs != null ? timedEntry.endUs.longValue() : Long.MAX_VALUE;
                Logger.debug("ProVideoEditor-Renderer", "Applying timed color filter: " + (startUs / 1000) + "ms - " + (endUs == Long.MAX_VALUE ? "end" : (endUs / 1000) + "ms"));
                arrayList.add(new H0_2(lut, startUs, endUs));
            }
        }
        Double dValueOf = config.blur;
        if (dValueOf != null && !(dValueOf <= 0.0d)) {
            // Sigma is 2.5 times the blur value; for example, blur 4 gives sigma 10.
            float sigma = (float) dValueOf.doubleValue() * 2.5f;
            Logger.debug("ProVideoEditor-Renderer", "Applying Gaussian blur: intensity=" + dValueOf + ", sigma=" + sigma);
            arrayList.add(new T0.U_2((float) dValueOf.doubleValue() * 2.5f, 1));
        }
        Float fValueOf = config.playbackSpeed;
        // A positive speed adds one video effect and one audio processor, each given the same
        // factor.
        if (fValueOf != null && !(fValueOf <= 0.0f)) {
            Logger.debug("ProVideoEditor-Renderer", "Applying playback speed: " + fValueOf + "×");
            arrayList.add(new A0_2(fValueOf.floatValue()));
            N0.t_2 speedProcessor = new N0.t_2(false);
            speedProcessor.j(fValueOf);
            arrayList2.add(speedProcessor);
        }
        Integer numValueOf = config.maxFrameRate;
        if (numValueOf != null && numValueOf.intValue() > 0) {
            Logger.debug("ProVideoEditor-Renderer", "Capping output frame rate at " + numValueOf + " fps");
            arrayList.add(new T0.U_2((float) numValueOf.intValue(), 0));
        }
        String strA = VideoMime.fromFormat(outputFormat);
        C6.e encoderFactory = new C6.e(context, strA, config.bitrate);
        Ref.ObjectRef transformerHolder = new Ref.ObjectRef();
        boolean zIsEmpty = audioTracks.isEmpty();
        boolean videoAudioPresent = false;
        // Audio from the videos counts as present when audio is enabled and some top-level clip
        // has volume above 0 (null counts as 1.0). If none does, the clips in the composition's
        // sequences are checked. The labeled break leaves both loops at the first match.
        if (config.enableAudio) {
            for (Object clipObj : config.clips) {
                Float volume = ((Clip) clipObj).volume;
                if ((volume != null ? volume.floatValue() : 1.0f) > 0.0f) {
                    videoAudioPresent = true;
                    break;
                }
            }
            if (!videoAudioPresent) {
                ClipComposition composition = config.composition;
                if (composition != null) {
                    search:
                    for (Object sequenceObj : composition.sequences) {
                        for (Object clipObj : ((ClipSequence) sequenceObj).clips) {
                            Float volume = ((Clip) clipObj).volume;
                            if ((volume != null ? volume.floatValue() : 1.0f) > 0.0f) {
                                videoAudioPresent = true;
                                break search;
                            }
                        }
                    }
                }
            }
        }
        t0_2 transformerBuilder = new t0_2(context);
        transformerBuilder.l = encoderFactory;
        transformerBuilder.b(strA);
        transformerBuilder.m = new G_2(config.muxerOption);
        // A mixer factory is installed only when there are custom tracks. It receives each track's
        // volume, in track order, and the videoAudioPresent flag.
        if (!zIsEmpty) {
            ArrayList trackVolumes = new ArrayList(CollectionsKt.collectionSizeOrDefault(audioTracks, 10));
            Iterator it5 = audioTracks.iterator();
            while (it5.hasNext()) {
                trackVolumes.add(Float.valueOf(((CustomAudioTrack) it5.next()).volume));
            }
            I0.f_2 mixerFactory = new I0.f_2(0);
            mixerFactory.Y = trackVolumes;
            mixerFactory.X = videoAudioPresent;
            Logger.debug("ProVideoEditor-Renderer", "VolumeControlAudioMixerFactory created: trackVolumes=" + trackVolumes + ", videoAudioPresent=" + videoAudioPresent);
            transformerBuilder.j = mixerFactory;
        }
        // The listener gets the cancel flag, callbacks, output file and handler, so completion and
        // errors are reported against the same output this method chose.
        ExportListener transformerListener = new ExportListener(cancelledFlag, onProgress, config, onComplete, output, onError, handler, this);
        transformerBuilder.i.a(transformerListener);
        // The built transformer goes into transformerRef for cancellation and into the local
        // holder passed to ExportRunner, so both see the same instance.
        transformerRef.set(transformerHolder.element = transformerBuilder.a());
        ExportRunner runnable = new ExportRunner(this, config, arrayList, arrayList2, handler, transformerHolder, output, onError, cancelledFlag, onProgress);
        // The export itself runs on this new thread; the method returns right after starting it.
        new Thread(runnable).start();
    }
}
