/*
 * Implements two Function0 actions over one set of untyped fields. Kind 0 sets the cancel flag,
 * clears the handler's queue and calls b on any object held in pendingRef. It then deletes the
 * temp files listed in three Refs, plus the temporary video file when the request has no
 * outputPath. Kind 1 uses its flag as a one-time guard. It raises the cleaning flag, unschedules a
 * pending Runnable, and then invokes its two callbacks.
 */
package app.video.render;

import app.media2.VideoTranscoder;

import app.media3.VideoStepCallback;

import app.model.ExportRequest;

import android.os.Handler;

import e2.v0_2;


import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 cancels the export and deletes its temporary files; kind 1 finishes
 * once, reporting full progress and the two paths.
 */
public final class TaskAction implements Function0
{
	/**
	 * Both kinds share these fields with different types. invoke() casts them according to kind.
	 */
	public final int kind;
	/**
	 * Kind 0: an AtomicReference to the temporary video File. Kind 1: the first path string
	 * reported.
	 */
	public final Serializable fileRef;
	public final Serializable pathsA;
	/**
	 * Kind 0: the export's cancel flag. Kind 1: the guard that the compareAndSet below flips.
	 */
	public final AtomicBoolean cancelled;
	public final Serializable pathsB;
	public final Object callbackA;
	public final Object callbackB;
	/**
	 * Kind 0: an object of type v0_2 that gets b called. Kind 1: a Runnable to unschedule, cleared
	 * by getAndSet.
	 */
	public final AtomicReference pendingRef;
	public final Handler handler;

	// Constructor for Cancellation Task
	public TaskAction(
			AtomicBoolean cancelled,
			Handler handler,
			AtomicReference compositionRef,
			Ref.ObjectRef transcodedRef,
			Ref.ObjectRef reversedRef,
			Ref.ObjectRef transitionRef,
			ExportRequest request,
			AtomicReference tempVideoFileRef)
	{
		this.kind = 0;
		this.cancelled = cancelled;
		this.handler = handler;
		this.pendingRef = compositionRef;
		this.pathsA = transcodedRef;
		this.pathsB = reversedRef;
		this.callbackA = transitionRef;
		this.callbackB = request;
		this.fileRef = tempVideoFileRef;
	}

	// Constructor for the one-shot finish task
	public TaskAction(
			String targetFile,
			String callbackPath,
			AtomicBoolean flag,
			AtomicBoolean isCancellingCleanup,
			VideoStepCallback onDiscordCallback,
			VideoStepCallback onTemplateCallback,
			AtomicReference token,
			Handler mainHandler)
	{
		this.kind = 1;
		this.fileRef = targetFile;
		this.pathsA = callbackPath;
		this.cancelled = flag;
		this.pathsB = isCancellingCleanup;
		this.callbackA = onDiscordCallback;
		this.callbackB = onTemplateCallback;
		this.pendingRef = token;
		this.handler = mainHandler;
	}

	@Override
	public Object invoke()
	{
		switch (kind)
		{
			case 0: // Cancellation Logic
				Ref.ObjectRef transcodedRef = (Ref.ObjectRef) pathsA;
				Ref.ObjectRef reversedRef = (Ref.ObjectRef) pathsB;
				Ref.ObjectRef transitionRef = (Ref.ObjectRef) callbackA;
				ExportRequest request = (ExportRequest) callbackB;
				AtomicReference tempVideoFileRef = (AtomicReference) fileRef;

				cancelled.set(true);
				// Passing null removes every pending callback and message on this handler, not
				// only those of this export.
				handler.removeCallbacksAndMessages(null);

				v0_2 c = (v0_2) pendingRef.get();
				if (c != null) c.b();

				// Each Ref element must be a non-null Collection, or the cast or the iteration
				// throws and the later deletions do not run.
				VideoTranscoder.deleteTempFiles((Collection) transcodedRef.element);

				// Delete reversed segment files
				Collection reversedPaths = (Collection) reversedRef.element;
				for (Object pathObj : reversedPaths)
				{
					String path = (String) pathObj;
					try
					{
						File file = new File(path);
						if (file.exists())
						{
							String fileName = file.getName();
							// The prefix check restricts deletion to files named as reversed
							// segments. An exception on one path is swallowed so the loop goes on
							// to the rest.
							if (StringsKt.startsWith(fileName, "reversed_", false))
							{
								file.delete();
							}
						}
					}
					catch (Exception ignored) {}
				}

				// Delete overlap transition files
				Collection overlapPaths = (Collection) transitionRef.element;
				for (Object pathObj : overlapPaths)
				{
					String path = (String) pathObj;
					try
					{
						File file = new File(path);
						if (file.exists())
						{
							String fileName = file.getName();
							// Same rule for transition files: only names starting with
							// "transition_" are deleted.
							if (StringsKt.startsWith(fileName, "transition_", false))
							{
								file.delete();
							}
						}
					}
					catch (Exception ignored) {}
				}

				// When outputPath is set, the file there is left in place. An empty reference
				// skips the delete.
				if (request.outputPath == null)
				{
					File tempFile = (File) tempVideoFileRef.get();
					if (tempFile != null) tempFile.delete();
				}
				return Unit.INSTANCE;

			default: // Finish logic, runs only once
				// The order is fileRef then pathsA. For example, "x.mp4" and "y.json" reach
				// callbackB as [x.mp4, y.json].
				String[] paths = {(String) fileRef, (String) pathsA};
				AtomicBoolean isCleaning = (AtomicBoolean) pathsB;
				VideoStepCallback onFailCallback = (VideoStepCallback) callbackA;
				VideoStepCallback onCleanCallback = (VideoStepCallback) callbackB;
				List pathList = CollectionsKt.listOf(paths);

				// compareAndSet lets the block run at most once, even when invoke() is called
				// repeatedly or from several threads.
				if (cancelled.compareAndSet(false, true))
				{
					// Raised before either callback runs, so it already reads true while they
					// execute.
					isCleaning.set(true);
					// getAndSet(null) takes the Runnable and clears the ref in one atomic step.
					Runnable r = (Runnable) pendingRef.getAndSet(null);
					if (r != null) handler.removeCallbacks(r);
					// callbackA receives 1.0, then callbackB receives the path list.
					onFailCallback.invoke(1.0);
					onCleanCallback.invoke(pathList);
				}
				return Unit.INSTANCE;
		}
	}
}
