/*
 * Startup runnable whose mode picks the work. Mode 0 calls CallHelper.getOrCreateEngine with the
 * context, and mode 1 moves the mode 2 work onto a new background thread. Any other mode launches
 * SpeechServiceManager with a TaskExecutor(1), the default settings and false.
 */
package app.audio.webrtc;

import android.content.Context;

import config.SpeechSettings;
import service.SpeechServiceManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SpeechStartupTask implements Runnable {
    public final int mode;
    public final Context context;

    public SpeechStartupTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                CallHelper.getOrCreateEngine(this.context);
                return;
            case 1:
                // Core size 0, maximum 1 and keep-alive 0 give a pool that starts one thread for
                // this task and lets it end once idle. The launch therefore does not run on the
                // caller's thread.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new SpeechStartupTask(this.context, 2));
                return;
            default:
                TaskExecutor taskExecutor = new TaskExecutor(1);
                SpeechSettings speechSettings = SpeechServiceManager.defaultSettings;
                SpeechServiceManager.launch(this.context, taskExecutor, speechSettings, false);
                return;
        }
    }
}
