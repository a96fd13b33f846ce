package app.video.render;

import kotlin.jvm.functions.Function1;

/**
 * Maps the progress of one render phase (0..1) onto its slice of the whole render:
 * offset + value × weight. The reverse phase starts at 0.
 */
public class ReversePhaseProgress implements Function1 {
	public final Function1 onProgress;
	public final double offset;
	public final double weight;

	public ReversePhaseProgress(Function1 onProgress, double weight) {
		this(onProgress, 0.0d, weight);
	}

	ReversePhaseProgress(Function1 onProgress, double offset, double weight) {
		this.onProgress = onProgress;
		this.offset = offset;
		this.weight = weight;
	}

	@Override
	public Object invoke(Object value) {
		return onProgress.invoke(offset + ((Number) value).doubleValue() * weight);
	}
}
