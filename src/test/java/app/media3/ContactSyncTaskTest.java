package app.media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.MutablePrefs;
import prefs.PrefKey;
import store.RecentStore;

/** ContactSyncTask kinds 3-8 and the default: recent names (K10), contact ids of an account (K9), library hand-ons. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTaskTest {
    /** The contacts provider: answers every query with ids 7, null, 5, 7, or with no cursor for account type "none". */
    public static class Contacts extends ContentProvider {
        static String query;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            query = uri + " " + Arrays.toString(projection) + " " + selection + " " + Arrays.toString(args);
            if (args[0].equals("none")) return null;
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object id : new Object[] {7, null, 5, 7}) cursor.addRow(new Object[] {id});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static String record(MutablePrefs prefs, String name, String keyName) {
        assertNull(new ContactSyncTask(null, name, keyName, new PrefKey(keyName)).b(prefs));
        return new TreeMap<>(prefs.asMap().entrySet().stream().collect(java.util.stream.Collectors.toMap(
                e -> e.getKey().name, e -> e.getValue() instanceof Set ? new java.util.TreeSet((Set) e.getValue()) : e.getValue()))).toString();
    }

    @Test
    public void recentNamesKeepTheCountBelowThirty() {
        MutablePrefs prefs = new MutablePrefs();
        assertEquals("{names=[m], recent_count=1, recent_last=m}", record(prefs, "m", "names"));
        prefs.set(new PrefKey("older"), Set.of("a9", "a10"));
        prefs.set(RecentStore.COUNT_KEY, 29L);
        // the 30th name evicts the smallest stored name, "a10"
        assertEquals("{names=[m, n], older=[a9], recent_count=29, recent_last=n}", record(prefs, "n", "names"));
        // the last name again, under another key: moved there, count unchanged
        assertEquals("{names=[m], older=[a9, n], recent_count=29, recent_last=n}", record(prefs, "n", "older"));
    }

    @Test
    public void contactIdsOfAnAccount() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        accounts.AccountInfo account = new accounts.AccountInfo("ann@example.org", "com.example");
        LinkedHashSet<Object> contactIds = new LinkedHashSet<>();
        new ContactSyncTask(account, resolver, contactIds, 8).b(List.of("1", "2"));
        assertEquals("[7, 5]", contactIds.toString());
        assertEquals("content://com.android.contacts/raw_contacts [contact_id] account_type = ? AND account_name = ? AND contact_id IN (?,?)"
                + " [com.example, ann@example.org, 1, 2]", Contacts.query);
        ArrayList<Object> rawIds = new ArrayList<>();
        new ContactSyncTask(account, resolver, rawIds, 9).b(List.of("3"));
        assertEquals(List.of(7L, 5L, 7L), rawIds);
        assertTrue(Contacts.query.startsWith("content://com.android.contacts/raw_contacts [_id] "));
        new ContactSyncTask(new accounts.AccountInfo("x", "none"), resolver, rawIds, 9).b(List.of("3"));
        assertEquals(3, rawIds.size());
    }

    @Test
    public void libraryKindsThreeToSix() throws Exception {
        engine.Controller controller = new engine.Controller();
        controller.target = new sink.EventTarget();
        events.Event event = new events.Event();
        List<Object> replies = new ArrayList<>();
        channel.MethodCallResult reply = new channel.MethodCallResult() {
            public void success(Object r) { replies.add(controller.target.events.contains(event)); }
            public void error(String c, String m, Object d) {}
            public void notImplemented() {}
        };
        new ContactSyncTask(controller, event, reply, 3).b("ignored");
        assertEquals(List.of(true), replies);

        state.Holder holder = new state.Holder();
        Context context = RuntimeEnvironment.getApplication();
        new ContactSyncTask(holder, new core.Settings(), context, 4).b(null);
        assertSame(context, holder.values.context);

        async.Operation done = new async.Operation();
        done.complete("value");
        async.Completion completion = new async.Completion();
        new ContactSyncTask(done, completion, new functions.IndexedFunction(0), 5).b(null);
        assertEquals(kotlin.Unit.INSTANCE, completion.get());
        async.Completion cancelled = new async.Completion();
        new ContactSyncTask(done, cancelled, null, 5).b(new CancellationException());
        assertTrue(cancelled.isCompletedExceptionally());

        work.Session session = new work.Session();
        session.owner = new work.Session.Owner();
        session.owner.scope = p7.C_2.b(null);
        List<Object> retried = new ArrayList<>();
        new ContactSyncTask(session, null, null, (work.Request) retried::add).b(new core.StatusException(3, "busy"));
        assertEquals(List.of(session), retried);
        IOException other = new IOException("gone");
        // the original throwable leaves, not a NullPointerException
        assertSame(other, assertThrows(IOException.class, () -> new ContactSyncTask(session, null, null, (work.Request) retried::add).b(other)));
        assertEquals(1, retried.size());
    }
}
