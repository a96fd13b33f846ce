/*
 * Exercises three uses of ContactSyncTask, chosen by its constructor arguments: recording a recent
 * name into preferences, collecting contact or raw-contact ids of one account from the contacts
 * provider, and retrying a session after a status error. A fake provider registered under the
 * contacts authority records the last query it received. The tests can then check the selection
 * and the arguments that were built.
 */
package app.media3;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import java.io.IOException;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.MutablePrefs;
import prefs.PrefKey;
import store.RecentStore;

/** ContactSyncTask: recent names (K10), contact ids of an account (K9), the retry of kind 6. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTaskTest {
    /** The contacts provider: ids 7, null, 5, 7 for every query, no cursor for account type "none". */
    public static class Contacts extends android.content.ContentProvider {
        /**
         * Holds the uri, projection, selection and arguments of the latest query. It is
         * overwritten on each call and is static so the test can read it after the resolver call.
         */
        static String query;

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            query = uri + " " + Arrays.toString(projection) + " " + selection + " " + Arrays.toString(args);
            // Returning no cursor lets a test check that a missing cursor adds no ids and throws
            // nothing.
            if (args[0].equals("none")) return null;
            MatrixCursor cursor = new MatrixCursor(projection);
            // The null row and the repeated 7 show that nulls are skipped, and that whether
            // duplicates survive depends only on the collection the caller passes.
            for (Object id : new Object[] {7, null, 5, 7}) cursor.addRow(new Object[] {id});
            return cursor;
        }
    }

    /** Records name under keyName, then shows the name sets "names" and "older", the count and the last name. */
    private static String record(MutablePrefs prefs, String name, String keyName) {
        assertNull(new ContactSyncTask(null, name, keyName, new PrefKey(keyName)).invoke(prefs));
        StringBuilder shown = new StringBuilder();
        for (String key : new String[] {"names", "older", "recent_count", "recent_last"}) {
            Object value = prefs.get(new PrefKey(key));
            // Sets are copied into a TreeSet so the printed order is stable; in string order "a10"
            // sorts before "a9".
            shown.append(value instanceof Set ? new TreeSet((Set) value) : value).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void recentNamesKeepTheCountBelowThirty() {
        MutablePrefs prefs = new MutablePrefs();
        assertEquals("[m] null 1 m", record(prefs, "m", "names"));
        prefs.set(new PrefKey("older"), Set.of("a9", "a10"));
        // A count of 29 puts the store one below thirty, so a new name forces an eviction. "a10"
        // is the one removed because it sorts first as a string.
        prefs.set(RecentStore.COUNT_KEY, 29L);
        assertEquals("[m, n] [a9] 29 n", record(prefs, "n", "names")); // the 30th name evicts the smallest stored one
        assertEquals("[m] [a9, n] 29 n", record(prefs, "n", "older")); // the last name again: moved, not counted
    }

    @Test
    public void contactIdsOfAnAccount() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        accounts.AccountInfo account = new accounts.AccountInfo("ann@example.org", "com.example");
        LinkedHashSet<Object> contactIds = new LinkedHashSet<>();
        new ContactSyncTask(account, resolver, contactIds, 8).invoke(List.of("1", "2"));
        // Kind 8 fills a set, so 7 appears once. The query asks for contact_id, with the account
        // type and name first and then one placeholder per requested id.
        assertEquals("[7, 5]", contactIds.toString());
        assertEquals("content://com.android.contacts/raw_contacts [contact_id] account_type = ? AND account_name = ? AND contact_id IN (?,?)"
                + " [com.example, ann@example.org, 1, 2]", Contacts.query);
        ArrayList<Object> rawIds = new ArrayList<>();
        new ContactSyncTask(account, resolver, rawIds, 9).invoke(List.of("3"));
        // Kind 9 reads _id values as longs into a list, so the duplicate 7 stays and only the null
        // row is dropped.
        assertEquals(List.of(7L, 5L, 7L), rawIds);
        assertTrue(Contacts.query.contains(" [_id] "));
        new ContactSyncTask(new accounts.AccountInfo("x", "none"), resolver, rawIds, 9).invoke(List.of("3"));
        // Account type "none" gets no cursor, and the list keeps its three earlier ids.
        assertEquals(3, rawIds.size());
    }

    @Test
    public void onlyStatusThreeIsRetried() {
        work.Session session = new work.Session();
        session.owner = new work.Session.Owner();
        session.owner.scope = p7.C_2.b(null);
        List<Object> retried = new ArrayList<>();
        // Kind 6 receives a StatusException with status 3 and hands the session to the retry
        // request instead of failing.
        new ContactSyncTask(session, null, null, (work.Request) retried::add).invoke(new core.StatusException(3, "busy"));
        assertEquals(List.of(session), retried);
        IOException other = new IOException("gone"); // leaves as it is, not as a NullPointerException
        assertSame(other, assertThrows(IOException.class, () -> new ContactSyncTask(session, null, null, (work.Request) retried::add).invoke(other)));
        // Only the status-3 error reached the retry request.
        assertEquals(1, retried.size());
    }
}
