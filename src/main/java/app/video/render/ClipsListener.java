/*
 * Holds a pipeline and clip list, and both callbacks a and b pass them to
 * MediaPipeline.deleteAudioFiles, so the same cleanup runs whichever one is called.
 */
package app.video.render;

import app.media.MediaPipeline;

import e2.V_2;
import e2.X_2;
import e2.o_2;
import e2.u0_2;

import java.util.List;

/**
 * Listener that passes the clips to MediaPipeline.deleteAudioFiles once the
 * export completes or fails.
 */
public final class ClipsListener implements u0_2
{
	public final MediaPipeline composition;
	public final List clips;

	public ClipsListener(MediaPipeline renderer, List clips)
	{
		this.composition = renderer;
		this.clips = clips;
	}

	@Override
	public void a(o_2 composition, X_2 exportResult, V_2 exception)
	{
		// The this prefix is needed because the parameter named composition shadows the field.
		MediaPipeline.deleteAudioFiles(this.composition, clips);
	}

	@Override
	public void b(o_2 composition, X_2 exportResult)
	{
		MediaPipeline.deleteAudioFiles(this.composition, clips);
	}
}
