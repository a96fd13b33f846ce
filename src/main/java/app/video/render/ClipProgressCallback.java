package app.video.render;

import kotlin.jvm.functions.Function1;

/** Progress of one reversed clip (0..1) as a share of all reversed clips. */
public final class ClipProgressCallback {
	public final int index;
	public final int total;
	public final Function1 progress;

	public ClipProgressCallback(int index, int total, Function1 progress) {
		this.index = index;
		this.total = total;
		this.progress = progress;
	}

	public void report(double fraction) {
		progress.invoke((index + fraction) / total);
	}
}
