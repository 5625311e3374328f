// Stand-in for the transport runtime's SQLite event store: opens the events database and creates its schema, runs
// work in a transaction or under its guard, counts dropped events per log source and reason, and finds stored
// transport contexts.
package store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import java.util.ArrayList;
import java.util.function.Supplier;

import S0.EncodingName;
import Y0.DropReason;
import c1.ResultFunction;
import c1.StoreLimits;
import d1.TaskCallback;
import f1.PriorityMapper;
import transport.TransportContext;

/**
 * Opens a version-1 SQLite database of transport contexts, events, payload chunks, metadata,
 * dropped-event counts and one global state row, whose last metrics upload time is set from the
 * injected clock on creation. runInTransaction commits only when the function returns; a thrown
 * exception ends the transaction uncommitted. runGuarded runs its callback while holding this
 * object's monitor. recordDrop adds to an existing count for the log source and reason, inserting
 * a row only when no row was updated.
 */
public final class EventStoreDb extends SQLiteOpenHelper {
    public static final EncodingName DEFAULT_ENCODING = new EncodingName("proto");

    public final StoreLimits limits;
    public final Clock clock;
    public final Supplier<String> storeIdSupplier;

    public EventStoreDb(Context context, String name, StoreLimits limits, Clock clock, Supplier<String> storeIdSupplier) {
        super(context, name, null, 1);
        this.limits = limits;
        this.clock = clock;
        this.storeIdSupplier = storeIdSupplier;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER,"
                + " next_request_ms INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT,"
                + " timestamp_ms INTEGER, uptime_ms INTEGER, payload_encoding TEXT, payload BLOB, code INTEGER,"
                + " num_attempts INTEGER, inline BOOLEAN)");
        db.execSQL("CREATE TABLE event_payloads (event_id INTEGER, sequence_num INTEGER, bytes BLOB)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER, name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE dropped_events (log_source TEXT, reason INTEGER, dropped_count INTEGER,"
                + " PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        ContentValues state = new ContentValues();
        state.put("last_metrics_upload_ms", clock.now());
        db.insert("global_log_event_state", null, state);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase database() {
        return getWritableDatabase();
    }

    public Object runGuarded(TaskCallback callback) {
        synchronized (this) {
            return callback.storeEvent();
        }
    }

    public Object runInTransaction(ResultFunction function) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    // The reason is stored as its DropReason ordinal (0..6).
    public void recordDrop(long count, DropReason reason, String logSource) {
        SQLiteDatabase db = database();
        SQLiteStatement update = db.compileStatement(
                "UPDATE dropped_events SET dropped_count = dropped_count + ? WHERE log_source = ? AND reason = ?");
        update.bindLong(1, count);
        update.bindString(2, logSource);
        update.bindLong(3, reason.ordinal());
        if (update.executeUpdateDelete() == 0) {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", reason.ordinal());
            values.put("dropped_count", count);
            db.insert("dropped_events", null, values);
        }
    }

    // Extras are matched in the Base64 form they are stored in.
    public static Long findContextId(SQLiteDatabase db, TransportContext context) {
        ArrayList<String> args = new ArrayList<>();
        args.add(context.backendName);
        args.add(String.valueOf(PriorityMapper.toValue(context.priority)));
        String where = "backend_name = ? AND priority = ?";
        if (context.extras == null) {
            where += " AND extras IS NULL";
        } else {
            where += " AND extras = ?";
            args.add(Base64.encodeToString(context.extras, Base64.DEFAULT));
        }
        try (Cursor cursor = db.query("transport_contexts", new String[] {"_id"}, where, args.toArray(new String[0]),
                null, null, null)) {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        }
    }

    public interface Clock {
        long now();
    }
}
