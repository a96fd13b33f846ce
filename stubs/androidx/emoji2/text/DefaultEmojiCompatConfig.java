// Stand-in for AndroidX emoji2's default config lookup: the font request for the emoji font of the system app's
// provider that answers androidx.content.action.LOAD_EMOJI_FONT, or null when the device has none.
package androidx.emoji2.text;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

public final class DefaultEmojiCompatConfig {
    private DefaultEmojiCompatConfig() {
    }

    public static p0.c_2 queryForDefaultFontRequest(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new p0.c_2(provider.authority, provider.packageName, "emojicompat-emoji-font");
            }
        }
        return null;
    }
}
