package Q2;

import O4.k_2;

import android.os.Handler;

import app.media3.VideoStepCallback;

import e2.v0_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Progress poller of the speed-changed audio export (kind 1): the split's poller, stopped by the
 * export's one completed flag.
 */
public final class t_2 extends app.audio.split.SplitProgressPoller {
    public t_2(AtomicBoolean completed, v0_2 transformer, k_2 holder, VideoStepCallback progressCallback, Handler handler, int kind) {
        super(completed, completed, transformer, holder, progressCallback, handler);
    }
}
