package app.video.render;

import app.media2.VideoTranscoder;


import java.util.Collection;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function1;

/**
 * Deletes the render's transcoded, reversed and transition temp files once the render is done,
 * then hands the result on to the callback it wraps, if any.
 */
public final class TempFileCleanup implements Function1 {
	public final Ref.ObjectRef transcoded;
	public final Ref.ObjectRef reversed;
	public final Ref.ObjectRef transitions;
	public final Function1 next;

	public TempFileCleanup(Ref.ObjectRef transcoded, Ref.ObjectRef reversed, Ref.ObjectRef transitions, int kind) {
		this(transcoded, reversed, transitions, null);
	}

	private TempFileCleanup(Ref.ObjectRef transcoded, Ref.ObjectRef reversed, Ref.ObjectRef transitions, Function1 next) {
		this.transcoded = transcoded;
		this.reversed = reversed;
		this.transitions = transitions;
		this.next = next;
	}

	/** A callback that cleans up first and then passes its value to next. */
	public TempFileCleanup then(Function1 next) {
		return new TempFileCleanup(transcoded, reversed, transitions, next);
	}

	@Override
	public Object invoke(Object result) {
		VideoTranscoder.deleteTempFiles((Collection) transcoded.element);
		VideoTranscoder.deleteTempFiles((Collection) reversed.element);
		VideoTranscoder.deleteTempFiles((Collection) transitions.element);
		return next != null ? next.invoke(result) : Unit.INSTANCE;
	}
}
