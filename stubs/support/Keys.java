// Stand-in for AndroidX DataStore's PreferencesKeys.stringSetKey.
package support;

import prefs.PrefKey;

public final class Keys {
    private Keys() {
    }

    public static PrefKey stringSetKey(String name) {
        return new PrefKey(name);
    }
}
