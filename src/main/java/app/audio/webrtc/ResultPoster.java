/*
 * Answers a method-call result when run, posted to the main handler after a gallery save: kind 0
 * replies "saved" or "failed", any other kind the Boolean value.
 */
package app.audio.webrtc;

import channel.MethodCallResult;

public final class ResultPoster implements Runnable {
    public final int kind;
    public final MethodCallResult result;
    public final boolean value;

    public ResultPoster(MethodCallResult methodCallResult, boolean z, int i) {
        this.kind = i;
        this.result = methodCallResult;
        this.value = z;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                result.success(value ? "saved" : "failed");
                return;
            default:
                result.success(Boolean.valueOf(value));
                return;
        }
    }
}
