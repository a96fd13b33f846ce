package app.video.render;

/** The final export's slice, after the reverse and transition phases. */
public final class RenderPhaseProgress extends ReversePhaseProgress {
	public RenderPhaseProgress(g7.l_2 onProgress, double reverseWeight, double transitionWeight, double finalWeight) {
		super(onProgress, reverseWeight + transitionWeight, finalWeight);
	}
}
