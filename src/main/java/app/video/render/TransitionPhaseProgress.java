package app.video.render;

/** The transition phase's slice, after the reverse phase. */
public final class TransitionPhaseProgress extends ReversePhaseProgress {
	public TransitionPhaseProgress(g7.l_2 onProgress, double reverseWeight, double transitionWeight) {
		super(onProgress, reverseWeight, transitionWeight);
	}
}
