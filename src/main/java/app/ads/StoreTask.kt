/*
 * Serves three callback roles, chosen by the interface method called and by kind, and owner,
 * context and extra change meaning with each role. As a product details listener, it builds
 * billing flow parameters for the first returned product and launches the purchase flow. As a task
 * callback, storeEvent runs an event insert inside a store transaction and then asks the scheduler
 * to upload. As a result function, apply inserts one event with its context row, chunks and
 * metadata (kind 2), turns cursor rows into events (kind 3), or builds a client metrics snapshot
 * from dropped-event rows and database size (any other kind).
 */
package app.ads

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import scheduling.StoreHolder
import store.EventStoreDb
import c1.PersistedEvent
import c1.ResultFunction
import c1.StoreLimits
import d1.TaskCallback
import f1.PriorityMapper
import M0.MetricsBuilder
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.DetailsValidator
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import S0.EncodingName
import V0.EventBuilder
import V0.EventPayload
import transport.EventRecord
import transport.TransportContext
import Y0.DropReason
import Y0.DroppedEvent
import Y0.EventsPerBackend
import Y0.GlobalLogState
import Y0.LogMetrics
import Y0.MetricsSnapshot
import Y0.StoreStats
import org.obvotia.batterycharge.BillingManager
import reflect.Logging
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap

class StoreTask(val owner: Any, val context: Any, val extra: Any, val kind: Int): TaskCallback, ResultFunction, ProductDetailsResponseListener {

    // owner: billing manager, context: activity, extra: product id
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: ArrayList<*>) {
        val manager = owner as BillingManager
        // Only the first product of a successful response is bought. A failing code or an empty
        // list falls through to the error log at the end.
        if (billingResult.responseCode == 0 && !productDetailsList.isEmpty()) {
            val productDetails = productDetailsList[0] as ProductDetails
            val paramsBuilder = ProductDetailsParams.Builder(4)
            paramsBuilder.productDetails = productDetails
            // Only a one-time offer supplies a token here. A product with subscription offers but
            // no one-time offer therefore fails the second requireNonNull below.
            if (productDetails.oneTimePurchaseOfferDetails != null) {
                val offerToken = productDetails.oneTimePurchaseOfferDetails.offerToken
                if (offerToken != null) {
                    paramsBuilder.offerToken = offerToken
                }
            }
            // These checks repeat the library's ProductDetailsParams rules: product details are
            // always required, and a subscription product also needs an offer token.
            java.util.Objects.requireNonNull(paramsBuilder.productDetails as ProductDetails?, "ProductDetails is required for constructing ProductDetailsParams.")
            if ((paramsBuilder.productDetails as ProductDetails).subscriptionOfferDetails != null) {
                java.util.Objects.requireNonNull(
                    paramsBuilder.offerToken as String?,
                    "offerToken is required for constructing ProductDetailsParams for subscriptions."
                )
            }
            val productDetailsParamsList = ArrayList(listOf(ProductDetailsParams(paramsBuilder)))
            // The list was just built with one element, so empty is false and the throw below is
            // not reached.
            val empty = productDetailsParamsList.isEmpty()
            if (empty) {
                throw IllegalArgumentException("Details of the products must be provided.")
            }
            // DetailsValidator runs on each params entry before the entries go into the flow
            // parameters.
            productDetailsParamsList.forEach(DetailsValidator())
            val flowParams = BillingFlowParams(0)
            // The flag is true only when the product's JSON has a non-empty packageName field.
            // optString returns an empty string for a missing key.
            flowParams.hasPackageName = !empty && !(productDetailsParamsList[0] as ProductDetailsParams).productDetails.jsonObject.optString("packageName").isEmpty()
            // TextUtils.isEmpty(null) returns true, so hasOldPurchase is false and
            // noExternalTransactionId is true, and the mutual-exclusion check below passes.
            val hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)
            val noExternalTransactionId = TextUtils.isEmpty(null)
            if (hasOldPurchase && !noExternalTransactionId) {
                throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
            }
            flowParams.subscriptionUpdateParams = SubscriptionUpdateParams(5)
            flowParams.skuDetailsParamsList = ArrayList()
            // copyOf stores an unmodifiable copy, so later changes to the local list do not reach
            // the flow parameters.
            flowParams.productDetailsParamsList = java.util.List.copyOf(productDetailsParamsList)
            // context must be the Activity that hosts the purchase screen.
            manager.billingClient.launchBillingFlow(context as Activity, flowParams)
            return
        }
        // extra holds the requested product id, which is logged with the library's debug message.
        Log.e("billingManager", "No se encontró el producto: " + (extra as String) + ", " + billingResult.debugMessage)
    }

    /**
     * Here owner is a StoreHolder, context is the TransportContext and extra is the EventRecord to
     * save.
     */
    override fun storeEvent(): Any? {
        val holder = owner as StoreHolder
        val eventStore = holder.eventStore as EventStoreDb
        val transportContext = context as TransportContext
        val eventData = extra as EventRecord
        val tag = Logging.tagFor("SQLiteEventStore")
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, "Storing event with priority=" + transportContext.priority + ", name=" + eventData.transportName + " for destination " + transportContext.backendName)
        }
        // The nested task swaps context and extra, because kind 2 expects the EventRecord as
        // context and the TransportContext as extra. Its result is cast to Long and discarded;
        // that result is the new row id, or -1 when the store is full.
        eventStore.runInTransaction(
            StoreTask(
                eventStore,
                eventData,
                transportContext,
                2
            )
        ) as Long
        // Scheduling happens after the transaction returns, whether the event was stored or
        // dropped.
        holder.scheduler.schedule(transportContext, 1, false)
        return null
    }

    // kind 2: insert an event, kind 3: load stored events, any other kind: collect client metrics
    override fun apply(input: Any?): Any? {
        when (kind) {
            2 -> {
                val database = input as SQLiteDatabase
                val eventStore = owner as EventStoreDb
                // Database size is page count times page size. For example, 1000 pages of 4096
                // bytes give 4,096,000 bytes, and any size at or above maxStorageBytes drops the
                // event.
                val pageCount = eventStore.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val pageSize = eventStore.database().compileStatement("PRAGMA page_size").simpleQueryForLong()
                val limits = eventStore.limits
                if (pageCount * pageSize >= limits.maxStorageBytes) {
                    eventStore.recordDrop(
                        1L,
                        DropReason.CACHE_FULL,
                        (context as EventRecord).transportName
                    )
                    // A full store records one CACHE_FULL drop under the event's transport name
                    // and inserts nothing. The -1 goes back through runInTransaction.
                    return -1L
                }
                val transportContext = extra as TransportContext
                // An existing context row is reused. Otherwise a new transport_contexts row is
                // inserted, and the row id from database.insert, as the block's last expression,
                // becomes contextRowId.
                val contextId = EventStoreDb.findContextId(database, transportContext)
                val contextRowId: Long = contextId ?: run {
                    val contentValues = ContentValues()
                    contentValues.put("backend_name", transportContext.backendName)
                    contentValues.put("priority", PriorityMapper.toValue(transportContext.priority))
                    // A new context row starts with next_request_ms at 0.
                    contentValues.put("next_request_ms", 0)
                    // Extras are stored only when present, as Base64 text encoded with the DEFAULT
                    // flag.
                    if (transportContext.extras != null) {
                        contentValues.put(
                            "extras",
                            Base64.encodeToString(
                                transportContext.extras,
                                Base64.DEFAULT
                            )
                        )
                    }
                    database.insert("transport_contexts", null, contentValues)
                }
                val eventData = context as EventRecord
                val payload = eventData.payload
                val payloadSize = payload.bytes.size
                // A payload at or under the inline limit goes straight into the events row. A
                // larger one leaves an empty blob there, and its bytes go to event_payloads.
                val isInline = payloadSize <= limits.inlineLimit
                val contentValues = ContentValues()
                contentValues.put("context_id", contextRowId)
                contentValues.put("transport_name", eventData.transportName)
                contentValues.put("timestamp_ms", eventData.timestampMs)
                contentValues.put("uptime_ms", eventData.uptimeMs)
                contentValues.put("payload_encoding", payload.encoding.name)
                contentValues.put("code", eventData.code)
                contentValues.put("num_attempts", 0)
                contentValues.put("inline", isInline)
                contentValues.put("payload", if (isInline) payload.bytes else ByteArray(0))
                val eventId = database.insert("events", null, contentValues)
                if (!isInline) {
                    // Payloads above the inline limit are split into numbered chunks
                    val limit = limits.inlineLimit
                    // The chunk count is the payload size divided by the limit, rounded up. A
                    // 250-byte payload with a limit of 100 gives 3 chunks: sequence 1 covers bytes
                    // 0 to 99, sequence 2 covers 100 to 199, and sequence 3 covers 200 to 249.
                    val i = kotlin.math.ceil(
                        payload.bytes.size / limit.toDouble()
                    ).toInt()
                    var sequence = 1
                    while (sequence <= i) {
                        val offset = (sequence - 1) * limit
                        // The end index is capped at the payload size, so the last chunk may be
                        // shorter than the limit.
                        val index = Math.min(
                            sequence * limit,
                            payload.bytes.size
                        )
                        val destination = Arrays.copyOfRange(payload.bytes, offset, index)
                        val values = ContentValues()
                        values.put("event_id", eventId)
                        values.put("sequence_num", sequence)
                        values.put("bytes", destination)
                        database.insert("event_payloads", null, values)
                        sequence++
                    }
                }
                // Each metadata entry becomes its own event_metadata row, linked to the new event
                // id.
                for ((key, value) in java.util.Collections.unmodifiableMap(eventData.metadata)) {
                    val contentValues1 = ContentValues()
                    contentValues1.put("event_id", eventId)
                    contentValues1.put("name", key)
                    contentValues1.put("value", value)
                    database.insert("event_metadata", null, contentValues1)
                }
                // The event row id is this task's result, handed back through runInTransaction.
                return eventId
            }

            3 -> {
                val cursor = (input as Cursor)
                val eventStore = owner as EventStoreDb
                // Columns are read by position: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4
                // encoding, 5 inline payload, 6 code, 7 inline flag. context is the list that
                // collects the results, and extra is the transport context given to every event.
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    val isInline = cursor.getInt(7) != 0
                    val builder = EventBuilder()
                    builder.metadata = HashMap()
                    // A null transport name throws instead of producing an incomplete event.
                    val string = cursor.getString(1)
                        ?: throw NullPointerException("Null transportName")
                    builder.transportName = string
                    builder.timestampMs = cursor.getLong(2)
                    builder.uptimeMs = cursor.getLong(3)
                    val string2 = cursor.getString(4)
                    // A row with no encoding name falls back to the store's default encoding.
                    val encodingName = if (string2 == null) EventStoreDb.DEFAULT_ENCODING else EncodingName(string2)
                    val payloadBytes: ByteArray
                    if (isInline) {
                        payloadBytes = cursor.getBlob(5)
                        builder.payload = EventPayload(encodingName, payloadBytes)
                    } else {
                        // Reassemble the chunked payload in sequence order
                        val sqLiteDatabase = eventStore.database()
                        // Chunks are read in sequence_num order, the order they were split in, so
                        // joining them rebuilds the original bytes. A first pass sums the chunk
                        // sizes to size one array, and a second copies each chunk at a running
                        // offset.
                        payloadBytes = sqLiteDatabase.query("event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(eventId.toString()), null, null, "sequence_num").use { cursor2 ->
                            var pos = 0
                            val arrays = java.util.ArrayList<ByteArray>()
                            while (cursor2.moveToNext()) {
                                val chunk = cursor2.getBlob(0)
                                arrays.add(chunk)
                                pos += chunk.size
                            }
                            val payload = ByteArray(pos)
                            var offset = 0
                            for (index in 0 until arrays.size) {
                                val chunk = arrays[index]
                                System.arraycopy(chunk, 0, payload, offset, chunk.size)
                                offset += chunk.size
                            }
                            payload
                        }
                        builder.payload = EventPayload(encodingName, payloadBytes)
                    }
                    // The code column is optional, and a null leaves the builder's code unset.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6)
                    }
                    val event = builder.build()
                    val transportContext = extra as TransportContext
                    (context as ArrayList<PersistedEvent>).add(PersistedEvent(eventId, transportContext, event))
                }
                // The result is null, because events come back only through the list in context.
                return null
            }

            else -> {
                // Each row gives a backend name, a drop reason number and a timestamp. context is
                // the map that groups dropped events by backend, and extra is the metrics builder
                // being filled.
                val cursor = input as Cursor
                val eventStore = owner as EventStoreDb
                val events = context as MutableMap<String, MutableList<DroppedEvent>>
                while (cursor.moveToNext()) {
                    val backend = cursor.getString(0)
                    val dropReasonInt = cursor.getInt(1)
                    // Numbers 0 to 6 map to named reasons. Any other value is logged as a warning
                    // and kept as REASON_UNKNOWN.
                    var dropReason = DropReason.REASON_UNKNOWN
                    when (dropReasonInt) {
                        0 -> dropReason = DropReason.REASON_UNKNOWN
                        1 -> dropReason = DropReason.MESSAGE_TOO_OLD
                        2 -> dropReason = DropReason.CACHE_FULL
                        3 -> dropReason = DropReason.PAYLOAD_TOO_BIG
                        4 -> dropReason = DropReason.MAX_RETRIES_REACHED
                        5 -> dropReason = DropReason.INVALID_PAYLOD
                        6 -> dropReason = DropReason.SERVER_ERROR
                        else -> Logging.warn(
                            dropReasonInt,
                            "SQLiteEventStore",
                            "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN"
                        )
                    }
                    val timestamp = cursor.getLong(2)
                    // A backend's list is created the first time its name appears, and its events
                    // are added in row order.
                    if (!events.containsKey(backend)) {
                        events[backend] = java.util.ArrayList<DroppedEvent>()
                    }
                    events[backend]!!.add(DroppedEvent(timestamp, dropReason))
                }
                // One EventsPerBackend per map key is appended to the builder's list, each
                // wrapping a read-only view of that backend's events.
                val eventsPerBackends = (extra as MetricsBuilder).eventsPerBackend as ArrayList<EventsPerBackend>
                for ((backendName, droppedEvents) in events.entries) {
                    eventsPerBackends.add(
                        EventsPerBackend(
                            backendName,
                            Collections.unmodifiableList(droppedEvents)
                        )
                    )
                }
                // The last metrics upload time is read in its own transaction and paired with the
                // current clock time in GlobalLogState.
                val now = eventStore.clock.now()
                var sqLiteDatabase = eventStore.database()
                sqLiteDatabase.beginTransaction()
                try {
                    val cursor1 = sqLiteDatabase.rawQuery(
                        "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                        arrayOf()
                    )
                    val globalLogState: GlobalLogState
                    try {
                        // Only the first row of global_log_event_state is used, and the cursor is
                        // closed even if reading fails.
                        cursor1.moveToNext()
                        globalLogState = GlobalLogState(
                            cursor1.getLong(0),
                            now
                        )
                    } finally {
                        cursor1.close()
                    }
                    sqLiteDatabase.setTransactionSuccessful()
                    (extra as MetricsBuilder).globalLogState = globalLogState
                } finally {
                    // endTransaction runs in every case, and it commits only when
                    // setTransactionSuccessful was reached.
                    sqLiteDatabase.endTransaction()
                }
                sqLiteDatabase = eventStore.database()
                // The current size is again page size times page count, reported against
                // StoreLimits.DEFAULT rather than this store's own limits field.
                val pageCount = sqLiteDatabase.compileStatement("PRAGMA page_count").simpleQueryForLong()
                // The returned snapshot carries the builder's global state, a read-only view of
                // its per-backend list, the storage stats and the store id from the supplier.
                sqLiteDatabase = eventStore.database()
                (extra as MetricsBuilder).logMetrics = LogMetrics(
                    StoreStats(
                        sqLiteDatabase.compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount,
                        StoreLimits.DEFAULT.maxStorageBytes
                    )
                )
                (extra as MetricsBuilder).storeId = eventStore.storeIdSupplier.get() as String?
                return MetricsSnapshot(
                    (extra as MetricsBuilder).globalLogState as GlobalLogState?,
                    Collections.unmodifiableList((extra as MetricsBuilder).eventsPerBackend as ArrayList<EventsPerBackend>),
                    (extra as MetricsBuilder).logMetrics as LogMetrics?,
                    (extra as MetricsBuilder).storeId as String?
                )
            }
        }
    }
}
