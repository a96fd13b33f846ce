package app.media2;

import java.util.Collections;
import java.util.List;

import builders.GrowableList;

/** Kotlin's buildList pattern for the contact queries: create a growable list, then hand it out read-only. */
public final class ListBuilders {
    private ListBuilders() {
    }

    public static GrowableList create() {
        return new GrowableList();
    }

    public static List build(GrowableList builder) {
        return Collections.unmodifiableList(builder);
    }
}
