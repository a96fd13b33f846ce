package app.video.render;

import app.media.MediaPipeline;
import app.media.RecognitionCallback;
import app.media3.VideoStepCallback;
import app.model.ExportRequest;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Posted by RenderTask after the pre-render steps: starts the final export on the handler's
 * thread, with the temp files removed when it finishes. A render cancelled meanwhile only cleans up.
 */
public final class StartExportTask implements Runnable {
	public final AtomicBoolean cancelled;
	public final TempFileCleanup onDone;
	public final MediaPipeline exporter;
	public final ExportRequest request;
	public final RenderPhaseProgress exportSink;
	public final Handler handler;
	public final AtomicReference transformerRef;
	public final AtomicReference outputFileRef;
	public final VideoStepCallback onSuccess;
	public final VideoStepCallback onFailure;

	public StartExportTask(AtomicBoolean cancelled, TempFileCleanup onDone, MediaPipeline exporter, ExportRequest request,
						   RenderPhaseProgress exportSink, Handler handler, AtomicReference transformerRef,
						   AtomicReference outputFileRef, VideoStepCallback onSuccess, VideoStepCallback onFailure) {
		this.cancelled = cancelled;
		this.onDone = onDone;
		this.exporter = exporter;
		this.request = request;
		this.exportSink = exportSink;
		this.handler = handler;
		this.transformerRef = transformerRef;
		this.outputFileRef = outputFileRef;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}

	@Override
	public void run() {
		// Files a step finished after the cancel are only known now, so they are removed here.
		if (cancelled.get()) {
			onDone.invoke(null);
			return;
		}
		try {
			exporter.startExport(request, exportSink, onDone.then(onSuccess), onDone.then(onFailure), cancelled, handler,
					transformerRef, outputFileRef);
		} catch (Exception e) {
			new RecognitionCallback(onDone, onFailure, e, 20).run();
		}
	}
}
