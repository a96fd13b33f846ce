package app.video.render;

import app.media2.VideoTranscoder;


import java.util.Collection;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;

/**
 * Deletes the render's transcoded, reversed and transition temp files once the render is done,
 * then hands the result on to the callback it wraps, if any.
 */
public final class TempFileCleanup implements g7.l_2 {
	public final Ref.ObjectRef transcoded;
	public final Ref.ObjectRef reversed;
	public final Ref.ObjectRef transitions;
	public final g7.l_2 next;

	public TempFileCleanup(Ref.ObjectRef transcoded, Ref.ObjectRef reversed, Ref.ObjectRef transitions, int kind) {
		this(transcoded, reversed, transitions, null);
	}

	private TempFileCleanup(Ref.ObjectRef transcoded, Ref.ObjectRef reversed, Ref.ObjectRef transitions, g7.l_2 next) {
		this.transcoded = transcoded;
		this.reversed = reversed;
		this.transitions = transitions;
		this.next = next;
	}

	/** A callback that cleans up first and then passes its value to next. */
	public TempFileCleanup then(g7.l_2 next) {
		return new TempFileCleanup(transcoded, reversed, transitions, next);
	}

	@Override
	public Object b(Object result) {
		VideoTranscoder.deleteTempFiles((Collection) transcoded.element);
		VideoTranscoder.deleteTempFiles((Collection) reversed.element);
		VideoTranscoder.deleteTempFiles((Collection) transitions.element);
		return next != null ? next.b(result) : Unit.INSTANCE;
	}
}
