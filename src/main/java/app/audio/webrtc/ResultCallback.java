package app.audio.webrtc;

import kotlin.jvm.functions.Function1;

/**
 * The one-shot speech result callback. Its invoke receives the transcript or the model state, or
 * null when there is none.
 */
public interface ResultCallback extends Function1 {
}
