/*
 * Keeps events in one SQLite table keyed by row id, with the target name, the payload text and an
 * expiry time in epoch milliseconds. Each read or delete opens the helper's database on demand.
 * runCriticalSection runs a caller's work inside one transaction on that database, so the store
 * also serves as the guard that callers synchronize on.
 */
package store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import sync.SynchronizationException;
import sync.SynchronizationGuard;

public final class SqlEventStore extends SQLiteOpenHelper implements EventStore, SynchronizationGuard {
    public SqlEventStore(Context context) {
        super(context, "events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, target TEXT, payload TEXT, expires INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int from, int to) {
    }

    @Override
    public void cleanUp() {
        // Removes every row whose expiry lies before the current time; a row stored with
        // Long.MAX_VALUE is never removed here.
        getWritableDatabase().delete("events", "expires < ?", new String[] {"" + System.currentTimeMillis()});
    }

    @Override
    public Map<Long, String> pending(String target) {
        Map<Long, String> events = new HashMap<>();
        // A target with no rows yields an empty map rather than null.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, payload FROM events WHERE target = ?", new String[] {target})) {
            while (c.moveToNext()) {
                events.put(c.getLong(0), c.getString(1));
            }
        }
        return events;
    }

    @Override
    public void remove(long id) {
        getWritableDatabase().delete("events", "_id = ?", new String[] {"" + id});
    }

    @Override
    public void runCriticalSection(Runnable section) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // If the database is locked by another transaction, the SQLite exception is rethrown
            // as SynchronizationException.
            db.beginTransaction();
        } catch (SQLiteDatabaseLockedException e) {
            throw new SynchronizationException(e);
        }
        try {
            section.run();
            // Without this mark, endTransaction rolls back, so a section that throws leaves none
            // of its writes behind.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
