package app.video.render;

import kotlin.jvm.functions.Function1;

/** The final export's slice, after the reverse and transition phases. */
public final class RenderPhaseProgress extends ReversePhaseProgress {
	public RenderPhaseProgress(Function1 onProgress, double reverseWeight, double transitionWeight, double finalWeight) {
		super(onProgress, reverseWeight + transitionWeight, finalWeight);
	}
}
