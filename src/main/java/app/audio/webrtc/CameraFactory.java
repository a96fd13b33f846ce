/*
 * Supplies one of three results from get(), chosen by the kind given at construction and built
 * from four untyped slots whose meaning depends on that kind. Kind 0 queues a gallery save on the
 * media-store plugin's single-thread executor and returns Unit; MediaStorePlugin keeps such an
 * instance as its pending action and calls get() once a permission is granted. Kind 1 assembles a
 * CameraFactoryAdapter from a camera component, and any other kind builds a CameraPipe. Both of
 * those time their work inside a trace section and, with the CXCP debug flag on, log the elapsed
 * milliseconds.
 */
package app.audio.webrtc;

import adapter.CameraCoordinator;
import adapter.InteropConfig;
import appcontext.ContextUtils;
import builder.CameraAdapterBuilder;
import camera.ThreadConfig;
import channel.MethodCallResult;
import component.CameraComponent;
import dispatch.ExecutorDispatcher;
import events.CameraListener;
import factory.CameraFactoryAdapter;
import functions.ActivityProvider;
import interop.Camera2Bundle;
import listener.Camera2Listener;
import pipe.CameraPipe;
import pipe.CameraPipeFactory;
import pipe.DispatchConfig;
import pipe.PipeBinding;
import pipe.PipeParams;
import settings.CameraSettings;
import source.CameraSource;
import support.DebugFlags;

import android.content.Context;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.Executor;
import kotlin.Lazy;
import kotlin.Unit;

public final class CameraFactory implements ActivityProvider {
    /**
     * Selects the branch in get(): 0, 1, or any other value for the pipe-building default.
     */
    public final int kind;
    /**
     * Untyped slots cast in get() according to kind; a value of the wrong type for the kind fails
     * with ClassCastException only when get() runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public CameraFactory(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                // Saves a file to the gallery on the background executor.
                String path = (String) first;
                String fileName = (String) second;
                String mediaKind = (String) third;
                MethodCallResult methodCallResult = (MethodCallResult) fourth;
                MediaStorePlugin.executor.execute(
                        new PluginTask((Object) path, (Object) fileName, (Object) mediaKind, (Object) methodCallResult, 0));
                return Unit.INSTANCE;
            }
            case 1: {
                Context context = (Context) first;
                ThreadConfig threadConfig = (ThreadConfig) second;
                CameraComponent cameraComponent = (CameraComponent) third;
                Camera2Bundle camera2Bundle = (Camera2Bundle) fourth;
                Trace.beginSection("CameraFactoryAdapter#appComponent");
                long startNanos = SystemClock.elapsedRealtimeNanos();
                // Reading the lazy value may create the pipe during this call, so that cost is
                // included in the measured time.
                CameraPipe cameraPipe = (CameraPipe) ((Lazy) cameraComponent.cameraPipe).getValue();
                CameraCoordinator cameraCoordinator = (CameraCoordinator) cameraComponent.coordinator;
                CameraSettings cameraSettings = (CameraSettings) cameraComponent.settings;
                CameraAdapterBuilder cameraAdapterBuilder = new CameraAdapterBuilder();
                cameraAdapterBuilder.context = context;
                cameraAdapterBuilder.threadConfig = threadConfig;
                cameraAdapterBuilder.cameraPipe = cameraPipe;
                cameraAdapterBuilder.camera2Callbacks = camera2Bundle;
                cameraAdapterBuilder.coordinator = cameraCoordinator;
                cameraAdapterBuilder.settings = cameraSettings;
                CameraFactoryAdapter cameraFactoryAdapter = new CameraFactoryAdapter(cameraAdapterBuilder);
                if (DebugFlags.isEnabled("CXCP")) {
                    // Nanoseconds to milliseconds, e.g. 2,345,000 ns gives 2.345 and logs "2.345
                    // ms"; the null locale means no localization is applied to the decimal
                    // separator.
                    double elapsedMs = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1000000.0d;
                    StringBuilder sb = new StringBuilder("Created CameraFactoryAdapter in ");
                    String formatted = String.format(null, "%.3f ms", Arrays.copyOf(new Object[]{Double.valueOf(elapsedMs)}, 1));
                    sb.append(formatted);
                    Log.d("CXCP", sb.toString());
                }
                Trace.endSection();
                return cameraFactoryAdapter;
            }
            default: {
                InteropConfig interopConfig = (InteropConfig) first;
                Context context = (Context) second;
                ThreadConfig threadConfig = (ThreadConfig) third;
                Camera2Listener camera2Listener = (Camera2Listener) fourth;
                CameraPipe cameraPipe;
                // The finally ends the trace section even when pipe creation throws, keeping begin
                // and end paired on this thread; the exception still propagates to the caller.
                try {
                    Trace.beginSection("Create CameraPipe");
                    long startNanos = SystemClock.elapsedRealtimeNanos();
                    Context appContext = ContextUtils.getPersistentApplicationContext(context);
                    Executor executor = threadConfig.executor;
                    ExecutorDispatcher executorDispatcher = new ExecutorDispatcher(executor);
                    DispatchConfig dispatchConfig = new DispatchConfig(executorDispatcher, 119);
                    Camera2Bundle camera2Bundle = interopConfig.bundle;
                    // The interop bundle's first and second slots are cast to the camera source
                    // and camera listener and combined with the Camera2 listener into one binding
                    // passed to the pipe factory.
                    CameraSource cameraSource = (CameraSource) camera2Bundle.first;
                    CameraListener cameraListener = (CameraListener) camera2Bundle.second;
                    PipeBinding pipeBinding = new PipeBinding(cameraSource, cameraListener, camera2Listener);
                    cameraPipe = CameraPipeFactory.create(new PipeParams(appContext, dispatchConfig, pipeBinding));
                    if (DebugFlags.isEnabled("CXCP")) {
                        double elapsedMs = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1000000.0d;
                        StringBuilder sb = new StringBuilder("Created CameraPipe in ");
                        String formatted = String.format(null, "%.3f ms", Arrays.copyOf(new Object[]{Double.valueOf(elapsedMs)}, 1));
                        sb.append(formatted);
                        Log.d("CXCP", sb.toString());
                    }
                } finally {
                    Trace.endSection();
                }
                return cameraPipe;
            }
        }
    }
}
