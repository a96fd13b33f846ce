/*
 * Handles the two u0_2 callbacks for one export in one of two field layouts, chosen by kind. Kind
 * 0 uses an ExportRequest, Function1 callbacks and an Android Handler. Kind 1 uses an
 * ExportConfig, VideoStepCallback callbacks and a ProgressStopper. Each path first sets the shared
 * done flag. Method a then hands on the exception it receives, and b hands on the result. Either
 * deletes outputFile when there is no outputPath. In b the result is the temp file's bytes, and
 * they are read before finally deletes the file.
 */
package app.video.render;

import app.export.ExportConfig;

import app.media.MediaPipeline;

import app.media3.VideoStepCallback;

import app.model.ExportException;
import app.model.ExportRequest;

import app.util.ProgressRelay;
import app.util.ProgressStopper;

import android.os.Handler;

import e2.V_2;
import e2.X_2;
import e2.o_2;
import e2.u0_2;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;

/**
 * Export listener that reports the result and deletes the temporary
 * output file.
 */
public final class ExportListener implements u0_2 {
	/**
	 * Set to 0 by the first constructor and 1 by the second. Every cast in a and b depends on it.
	 */
	public final int kind;
	public final AtomicBoolean done;
	public final Function1 progress;
	/**
	 * Roles swap between kinds. In kind 0, source is the success callback, request the
	 * ExportRequest and onResult the error callback. In kind 1, source is the ExportConfig,
	 * onResult the success callback and request the error callback.
	 */
	public final Object source;
	public final Function1 onResult;
	public final File outputFile;
	public final Object request;
	public final Object handler;

	public ExportListener(
			AtomicBoolean done,
			Function1 progress,
			ExportRequest request,
			Function1 onSuccess,
			File outputFile,
			Function1 onError,
			Handler handler,
			MediaPipeline renderer)
	{
		this.kind = 0;
		this.done = done;
		this.progress = progress;
		this.request = request;
		this.source = onSuccess;
		this.outputFile = outputFile;
		this.onResult = onError;
		this.handler = handler;
	}

	public ExportListener(
			AtomicBoolean done,
			ProgressRelay progress,
			ExportConfig source,
			VideoStepCallback onResult,
			File outputFile,
			VideoStepCallback request,
			ProgressStopper handler)
	{
		this.kind = 1;
		this.done = done;
		this.progress = progress;
		this.source = source;
		this.onResult = onResult;
		this.outputFile = outputFile;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void a(o_2 composition, X_2 exportResult, V_2 exception) {
		switch (kind) {
			case 0:
				done.set(true);

				Exception exportException = exception;
				// Wrap encoder errors 4001 and 4003 with a descriptive message.
				int errorCode = exception.X;
				// Only these two codes are rewrapped. Any other code reaches onResult as the
				// original exception object.
				if (errorCode == 4001 || errorCode == 4003) {
					Object errorCodeName = V_2.Y.n0.get(Integer.valueOf(errorCode));
					// A code with no entry in the name map falls back to this text, so the message
					// ends "Underlying error: invalid error code - " followed by the original
					// message.
					if (errorCodeName == null) errorCodeName = "invalid error code";
					exportException = new ExportException(
							"The video encoder rejected the export configuration after exhausting all fallbacks "
									+ "(operating-rate cap/removal, software encoder, profile downgrade). "
									+ "Underlying error: " + (String) errorCodeName + " - " + exception.getMessage(),
							exception);
				}

				onResult.invoke(exportException);

				// Clean up temp file on failure
				if (((ExportRequest) request).outputPath == null) {
					// The delete comes after onResult, so if that callback throws, the temp file
					// is left behind.
					outputFile.delete();
				}
				break;
			default:
				done.set(true);
				((ProgressStopper) handler).invoke();
				if (((ExportConfig) source).outputPath == null) {
					outputFile.delete();
				}
				((VideoStepCallback) request).invoke(exception);
		}
	}

	@Override
	public void b(o_2 composition, X_2 exportResult) {
		switch (kind) {
			case 0:
				Function1 onSuccessCallback = (Function1) source;
				Handler handler = (Handler) this.handler;
				File outputFile = this.outputFile;
				ExportRequest request = (ExportRequest) this.request;
				done.set(true);
				// Full progress is reported before the result or an error is delivered.
				progress.invoke(1.0);
				try {
					if (request.outputPath != null) {
						onSuccessCallback.invoke(null);
					} else {
						// With no outputPath, the result is the whole temp file read into memory.
						// A read failure or an exception from the success callback is sent to
						// onResult instead.
						onSuccessCallback.invoke(FilesKt.readBytes(outputFile));
					}
				} catch (Exception e) {
					onResult.invoke(e);
				} finally {
					// Runs whatever the outcome. Passing null clears every pending callback and
					// message on the handler, then the temp file is deleted, which must follow the
					// read above.
					handler.removeCallbacksAndMessages(null);
					// Clean up temp file after the result is delivered
					if (request.outputPath == null) {
						outputFile.delete();
					}
				}
				break;
			default:
				VideoStepCallback onMainSuccess = (VideoStepCallback) onResult;
				ProgressStopper handler2 = (ProgressStopper) this.handler;
				String outputPath = ((ExportConfig) source).outputPath;
				done.set(true);
				((ProgressRelay) progress).report(1.0);
				File outputFile2 = this.outputFile;
				try {
					if (outputPath != null) {
						onMainSuccess.invoke(null);
					} else {
						onMainSuccess.invoke(FilesKt.readBytes(outputFile2));
					}
				} catch (Exception e) {
					((VideoStepCallback) this.request).invoke(e);
				} finally {
					// Same cleanup as kind 0, with the ProgressStopper in place of the handler.
					handler2.invoke();
					if (outputPath == null) {
						outputFile2.delete();
					}
				}
		}
	}
}
