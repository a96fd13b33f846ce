package app.media2;

import prefs.MutablePrefs;
import prefs.PrefKey;

/** Reads a stored preference, or the given default when the key holds nothing. */
public final class Prefs {
    private Prefs() {
    }

    public static Object getOrDefault(MutablePrefs prefs, PrefKey key, Object defaultValue) {
        Object value = prefs.get(key);
        return value != null ? value : defaultValue;
    }
}
