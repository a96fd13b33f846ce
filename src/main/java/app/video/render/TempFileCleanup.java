package app.video.render;

import app.media2.VideoTranscoder;

import h7.q_2;

import java.util.Collection;

/**
 * Deletes the render's transcoded, reversed and transition temp files once the render is done,
 * then hands the result on to the callback it wraps, if any.
 */
public final class TempFileCleanup implements g7.l_2 {
	public final q_2 transcoded;
	public final q_2 reversed;
	public final q_2 transitions;
	public final g7.l_2 next;

	public TempFileCleanup(q_2 transcoded, q_2 reversed, q_2 transitions, int kind) {
		this(transcoded, reversed, transitions, null);
	}

	private TempFileCleanup(q_2 transcoded, q_2 reversed, q_2 transitions, g7.l_2 next) {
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
		VideoTranscoder.deleteTempFiles((Collection) transcoded.X);
		VideoTranscoder.deleteTempFiles((Collection) reversed.X);
		VideoTranscoder.deleteTempFiles((Collection) transitions.X);
		return next != null ? next.b(result) : T6.n_2.a;
	}
}
