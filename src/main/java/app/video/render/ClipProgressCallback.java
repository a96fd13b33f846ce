package app.video.render;

/** Progress of one reversed clip (0..1) as a share of all reversed clips. */
public final class ClipProgressCallback {
	public final int index;
	public final int total;
	public final g7.l_2 progress;

	public ClipProgressCallback(int index, int total, g7.l_2 progress) {
		this.index = index;
		this.total = total;
		this.progress = progress;
	}

	public void b(double fraction) {
		progress.b((index + fraction) / total);
	}
}
