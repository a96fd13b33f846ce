package app.video.render;

/**
 * Maps the progress of one render phase (0..1) onto its slice of the whole render:
 * offset + value × weight. The reverse phase starts at 0.
 */
public class ReversePhaseProgress implements g7.l_2 {
	public final g7.l_2 onProgress;
	public final double offset;
	public final double weight;

	public ReversePhaseProgress(g7.l_2 onProgress, double weight) {
		this(onProgress, 0.0d, weight);
	}

	ReversePhaseProgress(g7.l_2 onProgress, double offset, double weight) {
		this.onProgress = onProgress;
		this.offset = offset;
		this.weight = weight;
	}

	@Override
	public Object b(Object value) {
		return onProgress.b(offset + ((Number) value).doubleValue() * weight);
	}
}
