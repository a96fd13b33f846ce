/*
 * Runs in two stages on two threads: run() builds every sequence on the calling thread and posts
 * start() to the handler, so the transformer is only called on the handler's thread. Shared state
 * is the done flag, checked before starting and handed to the poller, and transformerHolder, which
 * must hold the transformer before the posted start() runs. Any exception in either stage goes
 * through fail(), which reports it through onError. A failed start never posts a poller.
 */
package app.video.render;

import app.audio.split.SplitProgressPoller;
import app.media.MediaPipeline;
import app.model.ExportRequest;
import app.video.model.Clip;
import app.video.model.ClipSequence;
import app.video.model.CustomAudioTrack;

import android.net.Uri;
import android.os.Handler;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function1;

/**
 * Final export: builds the composition (the main clips' sequence, then one per composition clip
 * list, one audio-only sequence per custom track, each item with its clip range, speed and
 * transform plus the effects over the whole video), then starts the transformer on the handler's
 * thread and polls its progress every 100 ms until the export is done. A failure before the
 * start removes a generated output file.
 */
public final class ExportRunner implements Runnable {
	/**
	 * Read for clips, composition, audioTracks, enableAudio and outputPath; a null outputPath
	 * marks output as a generated file, so fail() deletes it.
	 */
	public final ExportRequest config;
	public final ArrayList videoEffects;
	public final ArrayList audioProcessors;
	public final Handler handler;
	public final Ref.ObjectRef transformerHolder;
	public final File output;
	public final Function1 onError;
	public final AtomicBoolean done;
	public final Function1 onProgress;

	public ExportRunner(MediaPipeline pipeline, ExportRequest config, ArrayList videoEffects, ArrayList audioProcessors,
						Handler handler, Ref.ObjectRef transformerHolder, File output, Function1 onError, AtomicBoolean done,
						Function1 onProgress) {
		this.config = config;
		this.videoEffects = videoEffects;
		this.audioProcessors = audioProcessors;
		this.handler = handler;
		this.transformerHolder = transformerHolder;
		this.output = output;
		this.onError = onError;
		this.done = done;
		this.onProgress = onProgress;
	}

	@Override
	public void run() {
		try {
			ArrayList sequences = new ArrayList();
			// Sequence order is fixed: main clips first, then each composition list in order, then
			// one sequence per custom audio track.
			sequences.add(sequence(config.clips));
			if (config.composition != null) {
				for (ClipSequence sequence : config.composition.sequences) sequences.add(sequence(sequence.clips));
			}
			for (Object track : config.audioTracks) {
				e2.B_2 item = new e2.B_2(mediaItem(((CustomAudioTrack) track).path, null, null));
				item.c = true;
				ArrayList items = new ArrayList();
				items.add(new e2.C_2(item));
				// Audio-track sequences pass track type 1 only, while clip sequences pass 1 and 2.
				sequences.add(trackSequence(items, 1));
			}
			e2.o_2 composition = new e2.o_2(sequences).a();
			handler.post(() -> start(composition));
		} catch (Exception e) {
			fail(e);
		}
	}

	void start(e2.o_2 composition) {
		// A done flag set between the post and this run skips the start silently, with no error
		// and no progress reported.
		if (done.get()) return;
		e2.v0_2 transformer = (e2.v0_2) transformerHolder.element;
		try {
			transformer.f(composition, output.getAbsolutePath());
		} catch (Exception e) {
			fail(e);
			return;
		}
		handler.post(new SplitProgressPoller(done, done, transformer, new O4.k_2(0, 0), onProgress, handler));
	}

	void fail(Exception e) {
		// When the caller gave an output path, the file is left in place.
		if (config.outputPath == null) output.delete();
		onError.invoke(e);
	}

	e2.D_2 sequence(List clips) {
		ArrayList items = new ArrayList();
		for (Object each : clips) {
			Clip clip = (Clip) each;
			e2.B_2 item = new e2.B_2(mediaItem(clip.path, clip.startUs, clip.endUs));
			// A clip at volume 0, or a render without audio, keeps no sound.
			item.b = !config.enableAudio || (clip.volume != null && clip.volume <= 0.0f);
			ArrayList effects = new ArrayList();
			ArrayList processors = new ArrayList();
			// Only a positive speed other than 1 changes anything: null, 0, negative and 1.0 add
			// nothing, while 2.0 adds a video speed effect and an audio processor, both set to
			// 2.0.
			if (clip.speed != null && clip.speed > 0.0f && clip.speed != 1.0f) {
				effects.add(new T0.A0_2(clip.speed));
				N0.t_2 sonic = new N0.t_2(false);
				sonic.j(clip.speed);
				processors.add(sonic);
			}
			if (clip.transform != null) {
				effects.add(new T0.v0_2(clip.transform.scaleX, clip.transform.scaleY, clip.transform.rotation));
			}
			// Shared effects and processors go after the per-clip ones, so speed and transform
			// come first in each item's lists.
			effects.addAll(videoEffects);
			processors.addAll(audioProcessors);
			item.f = new e2.H_2(processors, effects);
			items.add(new e2.C_2(item));
		}
		return trackSequence(items, 1, 2);
	}

	static e2.D_2 trackSequence(ArrayList items, Integer... trackTypes) {
		P2.l_2 builder = new P2.l_2(SetsKt.setOf(trackTypes));
		((d5.S_2) builder.Y).c(items);
		return new e2.D_2(builder);
	}

	static M0.H_2 mediaItem(String path, Long startUs, Long endUs) {
		M0.z_2 clipping = new M0.z_2();
		// A null start clips from 0, and a null end sets no end.
		clipping.c(startUs != null ? startUs : 0L);
		if (endUs != null) clipping.b(endUs);
		M0.E_2 local = new M0.E_2(Uri.fromFile(new File(path)), null, null, Collections.EMPTY_LIST, ImmutableList.of(),
				-9223372036854775807L);
		return new M0.H_2("", new M0.B_2(new M0.A_2(clipping).a()), local, new M0.D_2(new M0.C_2()), M0.K_2.B, M0.F_2.a);
	}
}
