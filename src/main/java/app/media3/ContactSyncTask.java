/*
 * Bundles nine unrelated one-argument callbacks into one Function1. The kind field picks the body,
 * and each body reads its captured values from three untyped slots whose types depend on that
 * kind. Several kinds hand results or errors to a PluginHost by posting to its main handler.
 * Others bridge an async Operation into a Completion, retry a Session request on one status code,
 * keep a capped set of recent names in preferences, or query RawContacts for one account in
 * batches and add the ids found to a collection the caller owns. The general constructor takes
 * kind last; the two specialised constructors fix kind to 6 and 7.
 */
package app.media3;

import channel.MethodCallResult;

import app.audio.webrtc.PluginTask;

import app.audio.extract.DoubleCallbackTask;

import app.media2.ListBuilders;
import app.media2.Prefs;

import accounts.AccountInfo;

import builders.GrowableList;

import kotlin.jvm.functions.Function1;




import cursors.CursorReader;

import engine.Controller;

import events.Event;

import functions.IndexedFunction;


import prefs.MutablePrefs;
import prefs.PrefKey;

import sink.EventTarget;

import state.Holder;

import store.RecentStore;

import support.ContextValues;
import support.Keys;

import task.WaveformTask;
import thumbnails.ThumbnailRequest;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import async.Completion;
import async.Launcher;
import async.Operation;

import work.Options;
import work.Request;
import work.RetryJob;
import work.Session;

import core.Settings;
import core.StatusException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class ContactSyncTask implements Function1 {
    /**
     * Values 0 to 8 have their own case, and any other value runs the RawContacts _id query.
     * first, second and third must hold the types that branch casts to, or invoke throws
     * ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The caller must place the captures in the slot order that invoke reads for the given kind;
     * nothing is checked until invoke casts them.
     */
    public ContactSyncTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 receives a failure: it rejects a null error with an exception, then posts
                // a PluginTask carrying the path, job spec and error so the reply runs on the
                // handler's thread rather than the caller's.
                PluginHost pluginHost = (PluginHost) this.first;
                String path = (String) this.second;
                WaveformTask jobSpec = (WaveformTask) this.third;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(error, "error");
                pluginHost.mainHandler.post(new PluginTask(pluginHost, path, jobSpec, error));
                return Unit.INSTANCE;
            case 1:
                // Kind 1 is the success counterpart: it takes the thumbnail list and posts it the
                // same way, together with the request and the method result.
                PluginHost pluginHost2 = (PluginHost) this.first;
                ThumbnailRequest thumbnailRequest = (ThumbnailRequest) this.second;
                MethodCallResult methodCallResult = (MethodCallResult) this.third;
                List thumbnails = (List) obj;
                Intrinsics.checkNotNullParameter(thumbnails, "thumbnails");
                pluginHost2.mainHandler.post(new PluginTask(pluginHost2, thumbnailRequest, methodCallResult, thumbnails));
                return Unit.INSTANCE;
            case 2:
                // Kind 2 reads the shared flag on every call and forwards the progress value only
                // while the flag is false, so setting it true elsewhere stops later values from
                // being posted.
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
                Handler handler = (Handler) this.second;
                VideoStepCallback videoStepCallback = (VideoStepCallback) this.third;
                double doubleValue = ((Double) obj).doubleValue();
                if (!atomicBoolean.get()) {
                    handler.post(new DoubleCallbackTask(videoStepCallback, doubleValue, 0));
                }
                return Unit.INSTANCE;
            case 3:
                // Kind 3 ignores its string argument. checkNotNull throws when controller.target
                // is null, before the event is registered, so in that case no success reply is
                // sent.
                Controller controller = (Controller) this.first;
                Event event = (Event) this.second;
                MethodCallResult reply = (MethodCallResult) this.third;
                String text = (String) obj;
                EventTarget eventTarget = controller.target;
                Intrinsics.checkNotNull(eventTarget);
                eventTarget.register(event);
                reply.success(null);
                return Unit.INSTANCE;
            case 4:
                // Kind 4 refreshes the holder from the settings and from values derived from the
                // context; its argument is typed Void, so the value it returns is always null.
                Holder holder = (Holder) this.first;
                Settings settings = (Settings) this.second;
                Context context = (Context) this.third;
                Void voidValue = (Void) obj;
                holder.update(settings, ContextValues.from(context));
                return voidValue;
            case 5:
                // Kind 5 finishes a Completion when an operation ends. A null cause means success,
                // so the function gets the operation's result before completion is marked done. A
                // CancellationException cancels rather than fails.
                Operation operation = (Operation) this.first;
                Completion completion = (Completion) this.second;
                IndexedFunction function = (IndexedFunction) this.third;
                Throwable cause = (Throwable) obj;
                if (cause != null) {
                    if (cause instanceof CancellationException) {
                        completion.cancel((CancellationException) cause);
                    } else {
                        completion.fail(cause);
                    }
                } else {
                    // If the function throws, complete is never reached and the exception leaves
                    // invoke.
                    function.invoke(operation.result());
                    completion.complete(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            case 6:
                // Kind 6 retries only for a StatusException whose code is 3. Any other throwable
                // is rethrown through createFailure and throwOnFailure, so the retry job below is
                // not launched.
                Session session = (Session) this.first;
                Request request = (Request) this.third;
                Throwable thrown = (Throwable) obj;
                if (!(thrown instanceof StatusException) || ((StatusException) thrown).code != 3) {
                    kotlin.ResultKt.throwOnFailure(kotlin.ResultKt.createFailure(thrown));
                }
                // The retry job is started in the session owner's scope, and invoke returns at
                // once without waiting for it.
                Launcher.start(session.owner.scope, null, null, new RetryJob(session, request, null, null), 3);
                return Unit.INSTANCE;
            case 7:
                // Kind 7 comes from the four-argument constructor, which stores keyName in first
                // and name in second; the casts here follow that swap.
                String name = (String) this.second;
                String keyName = (String) this.first;
                PrefKey namesKey = (PrefKey) this.third;
                MutablePrefs prefs = (MutablePrefs) obj;
                Long zero = 0L;
                String oldestKeyName = "";
                PrefKey countKey = RecentStore.COUNT_KEY;
                PrefKey lastKey = RecentStore.LAST_KEY;
                // When name is already the last recorded one, nothing is counted. Only if it is
                // found under a key other than keyName is it removed there and added to the
                // namesKey set.
                if (((String) Prefs.getOrDefault(prefs, lastKey, "")).equals(name)) {
                    PrefKey existing = RecentStore.findKey(prefs, name);
                    if (existing != null && !existing.name.equals(keyName)) {
                        RecentStore.remove(prefs, name);
                        Set storedNames = (Set) Prefs.getOrDefault(prefs, namesKey, new HashSet());
                        HashSet namesCopy = new HashSet(storedNames);
                        namesCopy.add(name);
                        prefs.set(namesKey, namesCopy);
                    }
                } else {
                    // The count defaults to 0 when absent. Eviction below runs only when the
                    // stored count is exactly 29.
                    long longValue = ((Long) Prefs.getOrDefault(prefs, countKey, zero)).longValue();
                    // On reaching 30 entries, drop the smallest stored value first.
                    if (longValue + 1 == 30) {
                        long longValue2 = ((Long) Prefs.getOrDefault(prefs, countKey, zero)).longValue();
                        Set oldestSet = new HashSet();
                        String oldest = null;
                        // Scans every Set-valued preference, not only namesKey, and compares
                        // strings with compareTo. The lexicographically smallest value wins and
                        // ties keep the first one seen; for example, sets {"b","d"} and {"c","a"}
                        // give "a".
                        Iterator it = prefs.asMap().entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            if (entry.getValue() instanceof Set) {
                                Set<String> values = (Set<String>) entry.getValue();
                                for (String value : values) {
                                    if (oldest == null || oldest.compareTo(value) > 0) {
                                        oldestKeyName = ((PrefKey) entry.getKey()).name;
                                        oldestSet = values;
                                        oldest = value;
                                    }
                                }
                            }
                        }
                        // The set that held the evicted value is written back as a new copy, under
                        // a string-set key rebuilt from the owning key's name.
                        HashSet remaining = new HashSet(oldestSet);
                        remaining.remove(oldest);
                        prefs.set(Keys.stringSetKey(oldestKeyName), remaining);
                        // Eviction lowers the count by one before the final write adds one back. A
                        // stored count of 29 becomes 28 here and 29 again below, while a count of
                        // 5 skips eviction and becomes 6.
                        longValue = longValue2 - 1;
                        prefs.set(countKey, Long.valueOf(longValue));
                    }
                    // name is added to a copy of the namesKey set; the count and last name are
                    // then written, so the next call with the same name takes the first branch.
                    Set names = (Set) Prefs.getOrDefault(prefs, namesKey, new HashSet());
                    HashSet updatedNames = new HashSet(names);
                    updatedNames.add(name);
                    prefs.set(namesKey, updatedNames);
                    prefs.set(countKey, Long.valueOf(longValue + 1));
                    prefs.set(lastKey, name);
                }
                // Returns null, unlike the other kinds, which return Unit.
                return null;
            case 8:
                // Kind 8 runs one batch of contact ids against RawContacts, limited to rows with
                // the given account type and name, and reads back contact_id.
                AccountInfo account = (AccountInfo) this.first;
                ContentResolver contentResolver = (ContentResolver) this.second;
                Set contactIds = (LinkedHashSet) this.third;
                String[] clauses = new String[3];
                clauses[0] = "account_type = ?";
                clauses[1] = "account_name = ?";
                List batch = (List) obj;
                Intrinsics.checkNotNullParameter(batch, "batch");
                // Each batch element is rendered by the IndexedFunction transform and joined with
                // commas inside the IN list. The selection arguments are the account type, the
                // account name, then every batch element, in the same order as the clauses.
                clauses[2] = androidx.datastore.preferences.protobuf.f_2.k("contact_id IN (",
                        CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new IndexedFunction(15)), ")");
                List clauseList = CollectionsKt.mutableListOf(clauses);
                String[] accountArgs = new String[2];
                accountArgs[0] = account.type;
                accountArgs[1] = account.name;
                List args = CollectionsKt.mutableListOf(accountArgs);
                args.addAll(batch);
                WeakHashMap cache = CursorReader.cache;
                Uri uri = ContactsContract.RawContacts.CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(uri, "CONTENT_URI");
                String[] projection = new String[1];
                projection[0] = "contact_id";
                // The three clauses are joined with AND, so a row must match both account values
                // and be in the batch's IN list.
                String selection = CollectionsKt.joinToString(clauseList, " AND ", "", "", -1, "...", null);
                Cursor contactCursor = contentResolver.query(uri, projection, selection, (String[]) args.toArray(new String[0]), null);
                List ids;
                if (contactCursor != null) {
                    try {
                        List rows;
                        // An empty cursor yields an empty list, not null.
                        if (!contactCursor.moveToFirst()) {
                            rows = CollectionsKt.emptyList();
                        } else {
                            GrowableList builder = ListBuilders.create();
                            do {
                                builder.add(CursorReader.readString(contactCursor, "contact_id"));
                            } while (contactCursor.moveToNext());
                            rows = ListBuilders.build(builder);
                        }
                        // Null readings are dropped and duplicates collapsed; toSet keeps
                        // insertion order, so the ids stay in first-seen order.
                        ids = CollectionsKt.toList(CollectionsKt.toSet(CollectionsKt.filterNotNull(rows)));
                    } catch (Throwable queryError) {
                        // On any failure while reading, closeFinally closes the cursor and the
                        // original error propagates; on the normal path the cursor is closed after
                        // the try.
                        try {
                            throw queryError;
                        } finally {
                            CloseableKt.closeFinally(contactCursor, queryError);
                        }
                    }
                    contactCursor.close();
                } else {
                    ids = null;
                }
                // A null cursor from the resolver adds nothing. Results pile up across batches in
                // the caller's LinkedHashSet, which ignores ids already present.
                contactIds.addAll(ids != null ? ids : CollectionsKt.emptyList());
                return Unit.INSTANCE;
            default:
                // Any other kind runs the same account-filtered query but reads each row's own _id
                // as a long. It uses IndexedFunction(13) for the IN list and appends into the
                // caller's ArrayList.
                AccountInfo rawAccount = (AccountInfo) this.first;
                ContentResolver rawResolver = (ContentResolver) this.second;
                ArrayList rawContactIds = (ArrayList) this.third;
                String[] rawClauses = new String[3];
                rawClauses[0] = "account_type = ?";
                rawClauses[1] = "account_name = ?";
                List rawBatch = (List) obj;
                Intrinsics.checkNotNullParameter(rawBatch, "batch");
                rawClauses[2] = androidx.datastore.preferences.protobuf.f_2.k("contact_id IN (",
                        CollectionsKt.joinToString(rawBatch, ",", "", "", -1, "...", new IndexedFunction(13)), ")");
                List rawClauseList = CollectionsKt.mutableListOf(rawClauses);
                String[] rawAccountArgs = new String[2];
                rawAccountArgs[0] = rawAccount.type;
                rawAccountArgs[1] = rawAccount.name;
                List rawArgs = CollectionsKt.mutableListOf(rawAccountArgs);
                rawArgs.addAll(rawBatch);
                WeakHashMap rawCache = CursorReader.cache;
                Uri rawUri = ContactsContract.RawContacts.CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(rawUri, "CONTENT_URI");
                String[] rawProjection = new String[1];
                rawProjection[0] = "_id";
                String rawSelection = CollectionsKt.joinToString(rawClauseList, " AND ", "", "", -1, "...", null);
                Cursor rawCursor = rawResolver.query(rawUri, rawProjection, rawSelection, (String[]) rawArgs.toArray(new String[0]), null);
                List rawIds;
                if (rawCursor != null) {
                    try {
                        List rows;
                        if (!rawCursor.moveToFirst()) {
                            rows = CollectionsKt.emptyList();
                        } else {
                            GrowableList builder = ListBuilders.create();
                            do {
                                builder.add(CursorReader.readLong(rawCursor, "_id"));
                            } while (rawCursor.moveToNext());
                            rows = ListBuilders.build(builder);
                        }
                        // Only nulls are filtered here; unlike kind 8, duplicate ids are kept.
                        rawIds = CollectionsKt.filterNotNull(rows);
                    } catch (Throwable queryError) {
                        try {
                            throw queryError;
                        } finally {
                            CloseableKt.closeFinally(rawCursor, queryError);
                        }
                    }
                    rawCursor.close();
                } else {
                    rawIds = null;
                }
                rawContactIds.addAll(rawIds != null ? rawIds : CollectionsKt.emptyList());
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds a kind 6 instance. Only the session, operation and request are kept, with the
     * operation in second.
     */
    public ContactSyncTask(Session session, Operation operation, Options options, Request request) {
        this.kind = 6;
        this.first = session;
        this.second = operation;
        this.third = request;
    }

    /**
     * Builds a kind 7 instance. The store argument is not kept; name goes to second and keyName to
     * first, matching the reads in invoke.
     */
    public ContactSyncTask(RecentStore recentStore, String name, String keyName, PrefKey namesKey) {
        this.kind = 7;
        this.second = name;
        this.first = keyName;
        this.third = namesKey;
    }
}
