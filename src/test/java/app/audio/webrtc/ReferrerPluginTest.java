package app.audio.webrtc;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ReferrerPluginTest {
    @Test
    public void getInstallReferrerAnswersNullWhenTheStoreHasNone() {
        t6.c_2 engine = DartCall.engine(RuntimeEnvironment.getApplication());
        assertNull(DartCall.send(engine, "org.velvevo/referrer", "getInstallReferrer", null).reply);
    }
}
