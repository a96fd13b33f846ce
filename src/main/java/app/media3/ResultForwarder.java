/*
 * Turns one callback value into a reply on a MethodCallResult by posting a runnable to the host's
 * main handler, so the reply runs on that handler's thread instead of the caller's. Kind 0
 * forwards a metadata map and kind 1 a boolean. Every other kind wraps an Exception in ErrorReply,
 * choosing variant 2, 0 or 1.
 */
package app.media3;

import app.audio.webrtc.ResultPoster;

import kotlin.jvm.functions.Function1;

import channel.MethodCallResult;



import dispatch.PostedAction;

import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ResultForwarder implements Function1 {
    public final int kind;
    public final PluginHost host;
    public final MethodCallResult result;

    public ResultForwarder(PluginHost host, MethodCallResult result, int kind) {
        this.kind = kind;
        this.host = host;
        this.result = result;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Map map = (Map) obj;
                Intrinsics.checkNotNullParameter(map, "meta");
                this.host.mainHandler.post(new PostedAction(17, this.result, map));
                break;
            case 1:
                // The Boolean is unboxed, so a null value throws NullPointerException before
                // anything is posted.
                boolean removed = (Boolean) obj;
                this.host.mainHandler.post(new ResultPoster(this.result, removed, 1));
                break;
            case 2:
                Exception exception = (Exception) obj;
                Intrinsics.checkNotNullParameter(exception, "error");
                this.host.mainHandler.post(new ErrorReply(this.result, exception, 2));
                // Kind 3 and any unlisted kind differ from this one only in the variant passed to
                // ErrorReply.
                break;
            case 3:
                Exception exception2 = (Exception) obj;
                Intrinsics.checkNotNullParameter(exception2, "error");
                this.host.mainHandler.post(new ErrorReply(this.result, exception2, 0));
                break;
            default:
                Exception exception3 = (Exception) obj;
                Intrinsics.checkNotNullParameter(exception3, "error");
                this.host.mainHandler.post(new ErrorReply(this.result, exception3, 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
