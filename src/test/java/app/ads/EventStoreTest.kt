/*
 * Runs the SQLite event store under Robolectric with a settable clock, a fixed store id and a
 * backend that tags each event it prepares. Events go in through BackgroundTask, which asks the
 * StoreHolder for the named backend, stores the prepared event and then schedules an upload; the
 * tests read the tables back with raw SQL. Two more tests feed hand-written rows through
 * StoreTask's cursor kinds: kind 3 turns event rows into PersistedEvent objects, and kind 4 builds
 * a metrics snapshot from dropped_events.
 */
package app.ads

import androidx.core.content.contentValuesOf
import android.util.Log
import c1.PersistedEvent
import c1.StoreLimits
import events.ScheduleCallback
import f1.Priority
import M0.MetricsBuilder
import S0.EncodingName
import V0.EventPayload
import Y0.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import scheduling.StoreHolder
import store.EventStoreDb
import transport.*
import uploader.UploadBackend
import java.util.logging.*

/** Jobs 15-17: storing events through BackgroundTask, loading them back, client metrics. */
@RunWith(RobolectricTestRunner::class)
class EventStoreTest {
    // Clock that each store reads through { now }; a test may move it before reading metrics.
    private var now = 500L
    // Each scheduler call as backend/attempt/force, so both the order and the count can be
    // compared.
    private val scheduled = ArrayList<String>()
    // Every value the callback receives, in order; after two stored events the first test expects
    // two nulls.
    private val outcomes = ArrayList<Exception?>()
    private val callback = ScheduleCallback { outcomes += it }
    // Every store a test opened, so closeStores can close them all.
    private val opened = ArrayList<EventStoreDb>()

    private fun store(limits: StoreLimits) =
        EventStoreDb(RuntimeEnvironment.getApplication(), "events.db", limits, { now }, { "store-1" }).also { opened += it }

    @After
    fun closeStores() = opened.forEach { it.close() }

    // The backend marks what it prepared, so the stored rows show the prepared event was the one kept.
    private fun holder(db: EventStoreDb) = StoreHolder(mapOf("cct" to UploadBackend { e ->
        EventRecord(e.transportName, e.payload, e.timestampMs, e.uptimeMs, e.code, e.metadata + ("prepared" to "yes"))
    }), db) { c, attempt, force -> scheduled += "${c.backendName}/$attempt/$force" }

    private fun event(name: String, bytes: ByteArray, code: Int?) =
        EventRecord(name, EventPayload(EncodingName("proto"), bytes), 5, 6, code, mapOf("k" to "v"))

    // Returns each row as its columns joined by single spaces, with SQL NULL printed as null.
    private fun rows(db: EventStoreDb, sql: String) = db.database().rawQuery(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString(" ") { "${c.getString(it)}" } else null }.toList()
    }

    @Test
    fun registeredBackendEventsAreStoredThenScheduled() {
        // With the second limit at 4, the 4-byte payload stays in the events row and the 10-byte
        // one is split into chunks of 4, 4 and 2 bytes.
        val db = store(StoreLimits(1L shl 20, 4))
        val holder = holder(db)
        val ctx = TransportContext("cct", Priority.HIGHEST, byteArrayOf(1, 2))
        BackgroundTask(holder, ctx, callback, event("inline", byteArrayOf(1, 2, 3, 4), 3)).run()
        BackgroundTask(holder, ctx, callback, event("chunked", ByteArray(10) { it.toByte() }, null)).run()

        // Each stored event leads to one schedule call, for attempt 1 with force false.
        assertEquals(listOf("cct/1/false", "cct/1/false"), scheduled)
        assertEquals(listOf(null, null), outcomes)
        // One context row, reused by the second event.
        assertEquals(listOf("1 cct 2 0 AQI=\n"), rows(db, "SELECT * FROM transport_contexts"))
        // Code 3 and zero attempts are kept as given; the chunked row has no payload of its own, a
        // null code and inline 0.
        assertEquals(listOf("1 inline 5 6 proto 01020304 3 0 1", "1 chunked 5 6 proto  null 0 0"),
            rows(db, "SELECT context_id, transport_name, timestamp_ms, uptime_ms, payload_encoding, hex(payload)," +
                " code, num_attempts, inline FROM events ORDER BY _id"))
        // The chunks belong to event 2 and are numbered from 1.
        assertEquals(listOf("2 1 00010203", "2 2 04050607", "2 3 0809"),
            rows(db, "SELECT event_id, sequence_num, hex(bytes) FROM event_payloads ORDER BY sequence_num"))
        // Each event's own k=v entry sits beside the tag added by the backend.
        assertEquals(listOf("1 k v", "1 prepared yes", "2 k v", "2 prepared yes"),
            rows(db, "SELECT event_id, name, value FROM event_metadata ORDER BY 1, 2"))
    }

    @Test
    fun fullStoreDropsButSchedulesAndUnknownBackendOnlyLogs() {
        // A maximum of 1 byte leaves room for no event, so every store attempt becomes a drop.
        val db = store(StoreLimits(1, 4))
        val holder = holder(db)
        val ctx = TransportContext("cct", Priority.DEFAULT, null)
        val e = event("e", byteArrayOf(1), null)
        BackgroundTask(holder, ctx, callback, e).run()
        // Storing directly through StoreTask kind 2 reports the drop as -1 instead of a row id.
        assertEquals(-1L, db.runInTransaction(StoreTask(db, e, ctx, 2)))
        val logged = ArrayList<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() = Unit
            override fun close() = Unit
        }
        // StoreHolder logs through java.util.logging; the handler is attached only for the
        // unknown-backend run and removed even if that run throws.
        StoreHolder.LOGGER.addHandler(handler)
        try {
            BackgroundTask(holder, TransportContext("other", Priority.DEFAULT, null), callback, e).run()
        } finally {
            StoreHolder.LOGGER.removeHandler(handler)
        }
        assertEquals(listOf("Transport backend 'other' is not registered"), logged)
        // The same message reaches the callback as an IllegalArgumentException.
        assertEquals("Transport backend 'other' is not registered", (outcomes.last() as IllegalArgumentException).message)
        // Only the registered backend's event was scheduled and counted as dropped.
        assertEquals(listOf("cct/1/false"), scheduled)
        // Both drops of log source e are counted together in a single row.
        assertEquals(listOf("e 2 2"), rows(db, "SELECT * FROM dropped_events"))
        // When the store is full, neither the event nor its context is written.
        assertEquals(listOf("0 0"),
            rows(db, "SELECT (SELECT count(*) FROM events), (SELECT count(*) FROM transport_contexts)"))
    }

    @Test
    fun kind3LoadsRowsBack() {
        val db = store(StoreLimits(1L shl 20, 4))
        val ctx = TransportContext("cct", Priority.DEFAULT, null)
        val first = EventRecord("a", EventPayload(EncodingName("json"), byteArrayOf(7)), 10, 20, 3, emptyMap())
        // Stored through StoreTask, which returns the new row id.
        val id1 = db.runInTransaction(StoreTask(db, first, ctx, 2)) as Long
        // A chunked row with NULL encoding and code, its chunks written out of order.
        val sql = db.database()
        val id2 = sql.insert("events", null,
            contentValuesOf("transport_name" to "b", "timestamp_ms" to 30L, "uptime_ms" to 40L, "inline" to false))
        // Sequence 2 is inserted before sequence 1, so loading must order the chunks by number.
        for ((seq, bytes) in listOf(2 to byteArrayOf(3), 1 to byteArrayOf(1, 2))) {
            sql.insert("event_payloads", null, contentValuesOf("event_id" to id2, "sequence_num" to seq, "bytes" to bytes))
        }
        val loaded = ArrayList<PersistedEvent>()
        // Kind 3 adds one PersistedEvent per cursor row to loaded, each bound to the ctx it was
        // given.
        sql.rawQuery("SELECT _id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code, inline" +
            " FROM events ORDER BY _id", null).use { StoreTask(db, loaded, ctx, 3).apply(it) }

        // The missing encoding reads as proto, the chunks join as [1, 2, 3] and the missing code
        // stays null.
        assertEquals(listOf("$id1 a 10 20 json [7] 3", "$id2 b 30 40 proto [1, 2, 3] null"), loaded.map {
            val e = it.event
            assertSame(ctx, it.transportContext)
            "${it.id} ${e.transportName} ${e.timestampMs} ${e.uptimeMs} ${e.payload.encoding.name} ${e.payload.bytes.toList()} ${e.code}"
        })
    }

    @Test
    fun otherKindsCollectClientMetrics() {
        val db = store(StoreLimits(1L shl 20, 4))
        // recordDrop takes a count, a reason and a log source; the two drops of a go under
        // separate reasons.
        db.recordDrop(2, DropReason.CACHE_FULL, "a")
        db.recordDrop(1, DropReason.SERVER_ERROR, "a")
        // A reason code that the enum does not know, written straight into the table.
        db.database().insert("dropped_events", null, contentValuesOf("log_source" to "b", "reason" to 9, "dropped_count" to 3L))
        // The clock moves after the earlier calls, so the window's end differs from its start.
        now = 900L
        val snapshot = db.database().rawQuery("SELECT log_source, reason, dropped_count FROM dropped_events ORDER BY 1, 2", null)
            .use { StoreTask(db, HashMap<String, MutableList<DroppedEvent>>(), MetricsBuilder(), 4).apply(it) } as MetricsSnapshot

        // Drops are grouped by log source in cursor order, and the unknown code becomes
        // REASON_UNKNOWN.
        assertEquals(mapOf("a" to listOf("2 CACHE_FULL", "1 SERVER_ERROR"), "b" to listOf("3 REASON_UNKNOWN")),
            snapshot.eventsPerBackend.associate { e -> e.backendName to e.droppedEvents.map { "${it.count} ${it.reason}" } })
        // The unknown reason also logs a warning.
        assertTrue(ShadowLog.getLogsForTag("SQLiteEventStore").any { it.type == Log.WARN && it.msg.contains("REASON_UNKNOWN") })
        assertEquals(listOf(500L, 900L), listOf(snapshot.window.lastUploadMs, snapshot.window.nowMs))
        // The current size is the page count times the page size; the maximum reported is the one
        // in StoreLimits.DEFAULT, not the 1 MiB given to this store.
        assertEquals(rows(db, "SELECT page_count * page_size FROM pragma_page_count(), pragma_page_size()") +
            "${StoreLimits.DEFAULT.maxStorageBytes}", snapshot.logMetrics.storeStats.run { listOf("$currentBytes", "$maxBytes") })
        // The id comes from the supplier that was passed to the store.
        assertEquals("store-1", snapshot.storeId)
    }
}
