/*
 * Routes the outcome of a media job for one path back to a PluginHost, chosen by kind. Progress
 * values go straight to reportProgress. Byte results, output path lists and a completion signal
 * are posted to the host's main handler. Errors are first logged under a per-job tag, then a
 * FailureReply is posted.
 */
package app.media3;

import app.media.RecognitionCallback;

import kotlin.jvm.functions.Function1;



import dispatch.PostedAction;

import app.logging.Logger;

import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class VideoStepCallback implements Function1 {
    public final int kind;
    public final PluginHost host;
    /**
     * Passed unchanged with every reply and progress value.
     */
    public final String path;

    public VideoStepCallback(PluginHost host, String path, int kind) {
        this.kind = kind;
        this.host = host;
        this.path = path;
    }

    @Override
    public final Object invoke(Object obj) {
        // Progress kinds (1, 5, 8, 9, 12) call reportProgress directly instead of posting, so they
        // run on whatever thread calls invoke.
        switch (this.kind) {
            // Kinds 0, 3, 7 and 11 handle errors for stop-motion, audio extraction, splitting and
            // rendering. Each logs the error, then posts a FailureReply with variant 1, 3, 2 or 0.
            case 0:
                PluginHost pluginHost = this.host;
                String stopMotionPath = this.path;
                Throwable stopMotionError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(stopMotionError, "error");
                Logger.error("StopMotion", "Error rendering stop-motion: " + stopMotionError.getMessage());
                pluginHost.mainHandler.post(new FailureReply(pluginHost, stopMotionPath, stopMotionError, 1));
                return Unit.INSTANCE;
            case 1:
                this.host.reportProgress(this.path, (Double) obj);
                return Unit.INSTANCE;
            case 2:
                PluginHost pluginHost2 = this.host;
                // Byte-array kinds 2 and 10 and any unlisted kind post a BytesReply, with variants
                // 1, 0 and 2.
                pluginHost2.mainHandler.post(new BytesReply(pluginHost2, this.path, (byte[]) obj, 1));
                return Unit.INSTANCE;
            case 3:
                PluginHost pluginHost3 = this.host;
                String audioPath = this.path;
                Throwable audioError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(audioError, "error");
                Logger.error("ExtractAudio", "Error extracting audio: " + audioError.getMessage());
                pluginHost3.mainHandler.post(new FailureReply(pluginHost3, audioPath, audioError, 3));
                return Unit.INSTANCE;
            case 4:
                // The map's contents are ignored, but a null map still throws before the
                // PostedAction is posted.
                Intrinsics.checkNotNullParameter((Map) obj, "<unused var>");
                PluginHost pluginHost4 = this.host;
                pluginHost4.mainHandler.post(new PostedAction(15, pluginHost4, this.path));
                return Unit.INSTANCE;
            case 5:
                this.host.reportProgress(this.path, (Double) obj);
                return Unit.INSTANCE;
            case 6:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "outputPaths");
                PluginHost pluginHost5 = this.host;
                // A null list of output paths throws before posting; otherwise the list goes out
                // with the source path.
                pluginHost5.mainHandler.post(new RecognitionCallback(pluginHost5, this.path, list, 12));
                return Unit.INSTANCE;
            case 7:
                PluginHost pluginHost6 = this.host;
                String splitPath = this.path;
                Throwable splitError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(splitError, "error");
                // Split and render errors log the exception's class name and pass the throwable as
                // cause; stop-motion and audio errors log only the message.
                Logger.errorWithCause("SplitVideo", "Error splitting video: " + splitError.getClass().getName() + ": " + splitError.getMessage(), splitError);
                pluginHost6.mainHandler.post(new FailureReply(pluginHost6, splitPath, splitError, 2));
                return Unit.INSTANCE;
            case 8:
                this.host.reportProgress(this.path, (Double) obj);
                return Unit.INSTANCE;
            case 9:
                this.host.reportProgress(this.path, (Double) obj);
                return Unit.INSTANCE;
            case 10:
                PluginHost pluginHost7 = this.host;
                pluginHost7.mainHandler.post(new BytesReply(pluginHost7, this.path, (byte[]) obj, 0));
                return Unit.INSTANCE;
            case 11:
                PluginHost pluginHost8 = this.host;
                String renderPath = this.path;
                Throwable renderError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(renderError, "error");
                Logger.errorWithCause("RenderVideo", "Error rendering video: " + renderError.getClass().getName() + ": " + renderError.getMessage(), renderError);
                pluginHost8.mainHandler.post(new FailureReply(pluginHost8, renderPath, renderError, 0));
                return Unit.INSTANCE;
            case 12:
                this.host.reportProgress(this.path, (Double) obj);
                return Unit.INSTANCE;
            // Any kind not listed above, including negative values, is treated as a byte result.
            default:
                PluginHost pluginHost9 = this.host;
                pluginHost9.mainHandler.post(new BytesReply(pluginHost9, this.path, (byte[]) obj, 2));
                return Unit.INSTANCE;
        }
    }
}
