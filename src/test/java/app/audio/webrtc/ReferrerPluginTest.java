/*
 * Sends getInstallReferrer over org.velvevo/referrer and expects null while the device has no
 * referrer, then the exact string set on InstallReferrerClient. The reply is read straight after
 * send, so the answer must come synchronously.
 */
package app.audio.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.installreferrer.api.InstallReferrerClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import engine.FlutterEngine;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ReferrerPluginTest {
    @Test
    public void getInstallReferrerAnswersTheDevicesReferrerOrNull() {
        FlutterEngine engine = DartCall.engine(RuntimeEnvironment.getApplication());
        assertNull(DartCall.send(engine, "org.velvevo/referrer", "getInstallReferrer", null).reply);
        InstallReferrerClient.setDeviceReferrer("utm_source=newsletter");
        try {
            assertEquals("utm_source=newsletter", DartCall.send(engine, "org.velvevo/referrer", "getInstallReferrer", null).reply);
        } finally {
            // The device referrer is static, so it is reset even if the assertion fails, keeping
            // other tests referrer-free.
            InstallReferrerClient.setDeviceReferrer(null);
        }
    }
}
