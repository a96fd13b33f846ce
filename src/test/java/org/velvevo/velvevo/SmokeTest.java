/*
 * Starts MainActivity and asks the app's engine for "info" on the background channel, as Dart
 * would. A fresh install must report neither running nor enabled.
 */
package org.velvevo.velvevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.audio.webrtc.CallHelper;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void mainActivityStartsAndTheBackgroundChannelAnswersInfo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity, CallHelper.activityRef.get());
        AtomicReference<Object> reply = new AtomicReference<>();
        // The call goes straight into the engine's messenger, as if it came from Dart; the
        // anonymous result stores whichever of the three answers arrives.
        CallHelper.getOrCreateEngine(RuntimeEnvironment.getApplication()).dartExecutor.binaryMessenger.receive("org.velvevo/background",
                new plugin.MethodCall("info", null), new channel.MethodCallResult() {
                    public void success(Object value) { reply.set(value); }
                    public void error(String code, String message, Object details) { reply.set(code); }
                    public void notImplemented() { reply.set("notImplemented"); }
                });
        // Runs any work the handler posted to the main looper before the reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> info = (Map<?, ?>) reply.get();
        assertEquals(false, info.get("running"));
        assertEquals(false, info.get("enabled"));
    }
}
