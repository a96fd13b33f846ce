/*
 * Prepares an export request in up to three stages, each switched on by its own flag:
 * pre-transcoding clips, pre-rendering reversed clips, then pre-rendering overlap transitions.
 * Each stage replaces the request's clip list through ExportRequest.withClips. Each also stores
 * the temporary paths it produced in a caller-supplied Ref, so code holding the same refs can
 * reach those files. The reverse and overlap stages are skipped once cancelled is set, but
 * transcoding is not. The final request is posted to handler as a StartExportTask. Any exception
 * is instead posted as a RecognitionCallback.
 */
package app.video.render;

import app.logging.Logger;

import app.media.MediaPipeline;
import app.media.RecognitionCallback;

import app.media2.VideoTranscoder;

import app.media3.VideoStepCallback;

import app.model.ExportRequest;
import app.video.model.Clip;

import app.util.ProgressRelay;


import android.os.Handler;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Background render task: runs the pre-render steps, then posts the
 * export start to the handler.
 */
public final class RenderTask implements Runnable
{
	public final ExportRequest request;
	public final boolean preTranscode;
	public final MediaPipeline exporter;
	public final Ref.ObjectRef transcodedRef;
	public final boolean reverseEnabled;
	public final AtomicBoolean cancelled;
	public final Ref.ObjectRef reversedRef;
	public final ReversePhaseProgress reverseProgress;
	public final boolean overlapEnabled;
	public final Ref.ObjectRef overlapRef;
	public final TransitionPhaseProgress overlapProgress;
	public final Handler handler;
	public final TempFileCleanup onDone;
	public final RenderPhaseProgress exportSink;
	public final AtomicReference resultRef;
	public final AtomicReference errorRef;
	public final VideoStepCallback onSuccess;
	public final VideoStepCallback onFailure;

	public RenderTask(ExportRequest request, boolean preTranscode,
					  MediaPipeline exporter, Ref.ObjectRef transcodedRef,
					  boolean reverseEnabled, AtomicBoolean cancelled,
					  Ref.ObjectRef reversedRef, ReversePhaseProgress reverseProgress,
					  boolean overlapEnabled, Ref.ObjectRef overlapRef,
					  TransitionPhaseProgress overlapProgress, Handler handler,
					  TempFileCleanup onDone, RenderPhaseProgress exportSink,
					  AtomicReference resultRef, AtomicReference errorRef,
					  VideoStepCallback onSuccess, VideoStepCallback onFailure)
	{
		this.request = request;
		this.preTranscode = preTranscode;
		this.exporter = exporter;
		this.transcodedRef = transcodedRef;
		this.reverseEnabled = reverseEnabled;
		this.cancelled = cancelled;
		this.reversedRef = reversedRef;
		this.reverseProgress = reverseProgress;
		this.overlapEnabled = overlapEnabled;
		this.overlapRef = overlapRef;
		this.overlapProgress = overlapProgress;
		this.handler = handler;
		this.onDone = onDone;
		this.exportSink = exportSink;
		this.resultRef = resultRef;
		this.errorRef = errorRef;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}

	@Override
	public void run()
	{
		try
		{
			ExportRequest currentRequest = request;

			if (preTranscode)
			{
				Logger.debug("ProVideoEditor-Renderer", "Pre-transcoding HEVC 10-bit videos...");
				List<Clip> clips = currentRequest.clips;
				// collectionSizeOrDefault only presizes the list, using the clip count, or 10 for
				// a non-collection iterable.
				List paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips, 10));
				for (Clip clip : clips) paths.add(clip.path);
				// The result is looked up below by each clip's original path, with the values
				// being the paths to use.
				LinkedHashMap pathMap = VideoTranscoder.transcodeAll(exporter.context, paths);
				// Keep only the paths of newly transcoded files
				ArrayList temps = new ArrayList<>();
				for (Object path : pathMap.values())
				{
					// Only values containing "transcoded_" are kept, so the recorded temp list
					// leaves out paths that came back unchanged.
					if (StringsKt.contains((String) path, "transcoded_", false)) temps.add(path);
				}
				// Published before the clips are rewritten, so the temp list is recorded even if a
				// later step throws.
				transcodedRef.element = temps;
				if (!temps.isEmpty())
				{
					Logger.info("Pre-transcoded " + ((List) transcodedRef.element).size()
							+ " HEVC 10-bit videos to H.264");
				}

				List updatedClips = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips, 10));
				for (Clip clip : clips)
				{
					String newPath = (String) pathMap.get(clip.path);
					// A clip missing from the map keeps its path. For example, if a.mp4 maps to
					// transcoded_a.mp4 the clip is copied with that path, while b.mp4 mapped to
					// itself is added unchanged.
					if (newPath == null) newPath = clip.path;
					if (!newPath.equals(clip.path))
						clip = Clip.copy(clip, newPath, null, null, 510);
					updatedClips.add(clip);
				}

				currentRequest = ExportRequest.withClips(currentRequest, updatedClips);
			}

			List clipsAfterTranscode = currentRequest.clips;

			if (reverseEnabled && !cancelled.get())
			{
				int reversedCount = 0;
				for (Object clip : clipsAfterTranscode)
				{
					// The count is used only in the log below. The pre-increment test throws once
					// the count wraps past Integer.MAX_VALUE.
					if (((Clip) clip).reversed && ++reversedCount < 0)
						throw new ArithmeticException("Count overflow has happened.");
				}
				Logger.debug("ProVideoEditor-Renderer", "Pre-rendering reversed segments ("
						+ reversedCount + " clip(s))");

				ArrayList reversedClips = new ArrayList<>();
				// Returns the replacement clip list. reversedClips receives whatever path strings
				// the stage passes to the CollectingCallback.
				List afterReverse = exporter.prerenderReversed(
						clipsAfterTranscode,
						currentRequest.enableAudio,
						cancelled,
						new CollectingCallback(0, reversedClips),
						new ProgressRelay(10, reverseProgress)
				);
				// Assigned only after the stage returns, so if prerenderReversed throws,
				// reversedRef keeps its earlier value.
				reversedRef.element = reversedClips;
				currentRequest = ExportRequest.withClips(currentRequest, afterReverse);
				// Marks the reverse phase complete only once the stage has returned.
				reverseProgress.invoke(1.0);
			}

			if (overlapEnabled && !cancelled.get())
			{
				Logger.debug("ProVideoEditor-Renderer", "Pre-rendering overlap clip transitions");

				ArrayList overlapClips = new ArrayList<>();
				// Takes currentRequest.clips, which already include any transcoded and reversed
				// replacements from the stages above.
				List afterOverlap = exporter.applyTransitions(
						currentRequest.clips,
						currentRequest.enableAudio,
						cancelled,
						new CollectingCallback(1, overlapClips),
						new ProgressRelay(11, overlapProgress)
				);
				// As with reversedRef, this is set only after applyTransitions returns normally.
				overlapRef.element = overlapClips;
				currentRequest = ExportRequest.withClips(currentRequest, afterOverlap);
				overlapProgress.invoke(1.0);
			}

			ExportRequest finalRequest = currentRequest;

			// Handler.post runs the StartExportTask on the handler's looper thread. It receives
			// the final request plus the same cancel flag, result ref and error ref.
			handler.post(new StartExportTask(
					cancelled, onDone, exporter,
					finalRequest, exportSink, handler,
					resultRef, errorRef, onSuccess, onFailure
			));
		}
		catch (Exception e)
		{
			// A failure in any stage, including the count overflow, is posted with onDone,
			// onFailure and the exception, and no StartExportTask is posted.
			handler.post(new RecognitionCallback(onDone, onFailure, e, 20));
		}
	}
}
