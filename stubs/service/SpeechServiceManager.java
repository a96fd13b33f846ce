// Stand-in for AndroidX ProfileInstaller.writeProfile(context, executor, diagnostics, force), under the name the code gives it.
package service;

import android.content.Context;

import config.SpeechSettings;

import java.util.concurrent.Executor;

public final class SpeechServiceManager {
    public static final SpeechSettings defaultSettings = new SpeechSettings();

    private SpeechServiceManager() {
    }

    // No baseline profile ships with this build, so there is nothing to write.
    public static void launch(Context context, Executor executor, SpeechSettings settings, boolean force) {
    }
}
