package store;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import prefs.MutablePrefs;
import prefs.PrefKey;

/**
 * Recently used names in preferences: string sets of names under their own keys, plus the number
 * of names and the last one recorded (ContactSyncTask kind 7 keeps the count below 30).
 */
public final class RecentStore {
    public static final PrefKey COUNT_KEY = new PrefKey("recent_count");
    public static final PrefKey LAST_KEY = new PrefKey("recent_last");

    /** The key of the name set that holds name, or null. */
    public static PrefKey findKey(MutablePrefs prefs, String name) {
        for (Map.Entry<PrefKey, Object> entry : prefs.asMap().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set<?>) entry.getValue()).contains(name)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Takes name out of the set that holds it, writing the set back as a new copy. */
    public static void remove(MutablePrefs prefs, String name) {
        PrefKey key = findKey(prefs, name);
        if (key != null) {
            HashSet<Object> names = new HashSet<>((Set<?>) prefs.get(key));
            names.remove(name);
            prefs.set(key, names);
        }
    }
}
