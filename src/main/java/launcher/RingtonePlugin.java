package launcher;

/**
 * Opens the system ringtone picker (PluginTask kind 6). The pick comes back as the activity result
 * for requestCode.
 */
public final class RingtonePlugin {
    public final int requestCode;

    public RingtonePlugin(int requestCode) {
        this.requestCode = requestCode;
    }
}
