package app.audio.webrtc;

import android.content.Context;
import channel.MethodCallResult;
import engine.FlutterEngine;
import engine.FlutterEngineCache;

/** The Dart side of the app's engine in tests: a call sent as Dart sends it, and the reply it gets. */
public final class DartCall implements MethodCallResult {
    public Object reply = "no reply";

    /** The app's engine, built afresh as at process start (the engine cache is static). */
    public static FlutterEngine engine(Context context) {
        FlutterEngineCache.instance = null;
        return CallHelper.getOrCreateEngine(context);
    }

    public static DartCall send(FlutterEngine engine, String channel, String method, Object arguments) {
        DartCall call = new DartCall();
        engine.dartExecutor.binaryMessenger.receive(channel, new plugin.MethodCall(method, arguments), call);
        return call;
    }

    public void success(Object result) {
        reply = result;
    }

    public void error(String code, String message, Object details) {
        reply = "error " + code;
    }

    public void notImplemented() {
        reply = "notImplemented";
    }
}
