package app.video.render;

import kotlin.jvm.functions.Function1;

/** The transition phase's slice, after the reverse phase. */
public final class TransitionPhaseProgress extends ReversePhaseProgress {
	public TransitionPhaseProgress(Function1 onProgress, double reverseWeight, double transitionWeight) {
		super(onProgress, reverseWeight, transitionWeight);
	}
}
