/*
 * Runs PluginTask directly on a plain Robolectric activity and inspects the intents that activity
 * records. With a LauncherPlugin and a URI it must start a VIEW intent and answer success with
 * null. With RingtonePlugin it must open the system ringtone picker for each type name given.
 */
package app.audio.webrtc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import java.util.Map;
import launcher.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PluginTaskTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void launcherViewsTheUriThenReports() {
        DartCall result = new DartCall();
        new PluginTask(activity, Uri.parse("https://example.org/a"), new LauncherPlugin(), result, 5).run();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.org/a", view.getAction() + " " + view.getData());
        // The reply starts as "no reply" and errors are prefixed with "error", so null here means
        // success(null).
        assertEquals(null, result.reply);
    }

    @Test
    public void ringtonePickerForEachType() {
        String uri = "content://media/internal/audio/media/3";
        // Each case is a type name, the RingtoneManager type it should map to (1 ringtone, 2
        // notification, 4 alarm, 7 all), and the existing URI if one is passed; case in the names
        // does not matter.
        Object[][] cases = {{"Notification", 2, uri}, {"ALARM", 4, null}, {"ringtone", 1, null}, {"call", 7, null}};
        for (Object[] c : cases) {
            // Only the first case passes existingUri; the others expect a null extra.
            Object args = c[2] != null ? Map.of("existingUri", uri) : Map.of();
            new PluginTask(c[0], activity, new RingtonePlugin(31), new plugin.MethodCall("pick", args), 6).run();
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            Intent i = picker.intent;
            // The request code is the 31 given to RingtonePlugin's constructor, and the picker
            // always shows both the default and the silent entries.
            assertEquals("android.intent.action.RINGTONE_PICKER 31 " + c[1] + " " + c[2] + " true true", i.getAction() + " "
                    + picker.requestCode + " " + i.getIntExtra("android.intent.extra.ringtone.TYPE", -1) + " "
                    + i.getParcelableExtra("android.intent.extra.ringtone.EXISTING_URI") + " "
                    + i.getBooleanExtra("android.intent.extra.ringtone.SHOW_DEFAULT", false) + " "
                    + i.getBooleanExtra("android.intent.extra.ringtone.SHOW_SILENT", false));
        }
    }
}
