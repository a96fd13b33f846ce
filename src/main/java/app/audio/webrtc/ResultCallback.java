package app.audio.webrtc;

import function.Callback;

/**
 * The one-shot speech result callback. Its call receives the transcript or the model state, or
 * null when there is none.
 */
public interface ResultCallback extends Callback {
}
