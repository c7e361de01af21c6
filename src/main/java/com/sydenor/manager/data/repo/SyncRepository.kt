/*
 * Bridges the remote API and the local offline store. pull fetches a server snapshot, caches
 * station prices and seasons as JSON in the sync-meta row, and returns them along with farmers and
 * balances. The cached readers decode that JSON when a live sync fails. Deliveries and mill
 * batches are either sent online or queued locally under a client UUID. Each push method reads the
 * whole queue, calls the server, and only then deletes the rows it read by UUID.
 */
package com.sydenor.manager.data.repo

import com.sydenor.manager.data.api.AlpineApi
import com.sydenor.manager.data.api.CommissionData
import com.sydenor.manager.data.api.CreateDeliveryRequest
import com.sydenor.manager.data.api.DeliveryQuote
import com.sydenor.manager.data.api.FarmerBalanceData
import com.sydenor.manager.data.api.MillBatchPayload
import com.sydenor.manager.data.api.SeasonDto
import com.sydenor.manager.data.api.StationPriceDto
import com.sydenor.manager.data.api.SyncPullData
import com.sydenor.manager.data.api.SyncPushData
import com.sydenor.manager.data.api.unwrap
import com.sydenor.manager.data.api.unwrapAllowNull
import com.sydenor.manager.data.offline.OfflineDao
import com.sydenor.manager.data.offline.QueuedDeliveryEntity
import com.sydenor.manager.data.offline.QueuedMillBatchEntity
import com.sydenor.manager.data.offline.SyncMetaEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.time.Instant
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class SyncRepository @Inject constructor(
    internal val api: AlpineApi,
    private val dao: OfflineDao,
    private val moshi: Moshi,
) {
    /**
     * Both counts come straight from DAO observers, so they update as the enqueue and push methods
     * insert and clear rows.
     */
    val pendingDeliveries: Flow<Int> = dao.observeDeliveryCount()
    val pendingMill: Flow<Int> = dao.observeMillCount()

    suspend fun pull(): SyncSnapshot {
        // Nothing is cached until this call yields its data, so the stored meta only ever reflects
        // a completed pull.
        val data: SyncPullData = unwrap(SyncRepositoryPullDataClosure(this))
        val pricesJson = data.stationPrices?.let {
            moshi.adapter<List<StationPriceDto>>(
                Types.newParameterizedType(List::class.java, StationPriceDto::class.java),
            ).toJson(it)
        }
        val seasonsJson = data.seasons?.let {
            moshi.adapter<List<SeasonDto>>(
                Types.newParameterizedType(List::class.java, SeasonDto::class.java),
            ).toJson(it)
        }
        // The server's syncedAt wins, then lastSyncAt; the device clock is used only when both are
        // absent. The same value is stored and returned.
        val syncedAt = data.syncedAt ?: data.lastSyncAt ?: Instant.now().toString()
        // The JSON fields stay null when the server omits prices or seasons, and the cached
        // readers turn a null field into an empty list.
        dao.upsertSyncMeta(
            SyncMetaEntity(
                lastSyncAt = syncedAt,
                stationPricesJson = pricesJson,
                seasonsJson = seasonsJson,
            ),
        )
        val farmers = data.farmers.orEmpty()
        // associateBy keeps the last balance seen per farmerId, so duplicate entries collapse to
        // one.
        val balances = data.balances.orEmpty().associateBy { it.farmerId }
        return SyncSnapshot(
            farmers = farmers,
            balances = balances,
            stationPrices = data.stationPrices.orEmpty(),
            seasons = data.seasons.orEmpty(),
            lastSyncAt = syncedAt,
        )
    }

    suspend fun lastSyncAt(): String? = dao.getSyncMeta()?.lastSyncAt

    @Throws(IOException::class)
    suspend fun cachedPrices(): List<StationPriceDto> {
        // A missing meta row and a missing JSON field both short-circuit to an empty list. A JSON
        // literal null decodes to null and also becomes empty.
        val json = dao.getSyncMeta()?.stationPricesJson ?: return emptyList()
        return moshi.adapter<List<StationPriceDto>>(
            Types.newParameterizedType(List::class.java, StationPriceDto::class.java),
        ).fromJson(json) ?: emptyList()
    }

    @Throws(IOException::class)
    suspend fun cachedSeasons(): List<SeasonDto> {
        val json = dao.getSyncMeta()?.seasonsJson ?: return emptyList()
        return moshi.adapter<List<SeasonDto>>(
            Types.newParameterizedType(List::class.java, SeasonDto::class.java),
        ).fromJson(json) ?: emptyList()
    }

    @Throws(IOException::class)
    suspend fun loadIntakeMeta(): IntakeMeta {
        // These three lookups run in order without a guard, so a failure in any of them ends the
        // call; only the pull below is caught.
        val farmersData = unwrap(SyncRepositoryLoadIntakeMetaFarmersClosure(this))
        val stationsData = unwrap(SyncRepositoryLoadIntakeMetaStationsClosure(this))
        val coffeeData = unwrap(SyncRepositoryLoadIntakeMetaCoffeeClosure(this))
        // A failed sync falls back to the cached prices and seasons
        val sync = runCatching { pull() }.getOrNull()
        // After a successful pull these lists are never null, because pull applies orEmpty. A sync
        // that returns no prices therefore yields an empty list rather than the cached one.
        return IntakeMeta(
            farmers = farmersData.farmers,
            stations = stationsData.stations,
            coffeeTypes = coffeeData.coffeeTypes,
            stationPrices = sync?.stationPrices ?: cachedPrices(),
            seasons = sync?.seasons ?: cachedSeasons(),
        )
    }

    suspend fun quote(
        farmerId: Long,
        stationId: Long,
        deliveredAt: String,
        kg: Double,
        coffeeTypeId: Long?,
        advance: Double,
    ): DeliveryQuote =
        unwrap {
            // A response without a quote is replaced by a placeholder with paymentStatus
            // "no_price", so callers never receive null.
            api.quoteDelivery(farmerId, stationId, deliveredAt, kg, coffeeTypeId, advance)
        }.quote ?: DeliveryQuote(
            paymentStatus = "no_price",
            message = "No quote",
        )

    suspend fun createDeliveryOnline(req: CreateDeliveryRequest): Long {
        val res = unwrap { api.createDelivery(req) }
        return res.delivery.id
    }

    suspend fun enqueueDelivery(req: CreateDeliveryRequest): QueuedDeliveryEntity {
        // Each queued row gets a fresh random clientUuid, which pushDeliveries later uses to clear
        // exactly this row.
        val row = QueuedDeliveryEntity(
            clientUuid = UUID.randomUUID().toString(),
            farmerId = req.farmerId,
            farmId = req.farmId,
            weighStationId = req.weighStationId,
            deliveredAt = req.deliveredAt,
            kg = req.kg,
            coffeeTypeId = req.coffeeTypeId,
            advance = req.advance,
            notes = req.notes,
            queuedAt = Instant.now().toString(),
        )
        dao.insertDelivery(row)
        return row
    }

    suspend fun pushDeliveries(): Pair<Int, Long?> {
        val queued = dao.getDeliveries()
        // An empty queue returns (0, null) without contacting the server.
        if (queued.isEmpty()) return 0 to null
        val result: SyncPushData = unwrap(SyncRepositoryPushDeliveriesResultClosure(this, queued))
        // Only the UUIDs read above are cleared, so deliveries enqueued while the push was running
        // stay queued.
        dao.clearDeliveries(queued.map { it.clientUuid })
        val lastId = result.deliveries?.lastOrNull()?.id
        // The count falls back to the queue size when the server omits created. For example, 3
        // queued rows with created null gives (3, id of the last returned delivery, or null).
        return (result.created ?: queued.size) to lastId
    }

    suspend fun createMillOnline(payload: MillBatchPayload) {
        unwrapAllowNull { api.createMillBatch(payload) }
    }

    suspend fun enqueueMill(payload: MillBatchPayload) {
        // An existing clientUuid is kept, and the serialized payload carries the same id as the
        // row key.
        val uuid = payload.clientUuid ?: UUID.randomUUID().toString()
        val withUuid = payload.copy(clientUuid = uuid)
        val json = moshi.adapter(MillBatchPayload::class.java).toJson(withUuid)
        dao.insertMillBatch(
            QueuedMillBatchEntity(
                clientUuid = uuid,
                payloadJson = json,
                queuedAt = Instant.now().toString(),
            ),
        )
    }

    @Throws(IOException::class)
    suspend fun pushMillBatches(): Int {
        val queued = dao.getMillBatches()
        if (queued.isEmpty()) return 0
        val adapter = moshi.adapter(MillBatchPayload::class.java)
        // mapNotNull skips rows whose JSON decodes to null, while the clear below uses every
        // queued UUID. For example, 5 rows with one decoding to null sends and returns 4, yet
        // clears 5.
        val batches = queued.mapNotNull { adapter.fromJson(it.payloadJson) }
        unwrap(SyncRepositoryPushMillBatchesClosure(this, batches))
        dao.clearMillBatches(queued.map { it.clientUuid })
        return batches.size
    }

    suspend fun farmerBalance(id: Long): FarmerBalanceData =
        unwrap { api.farmerBalance(id) }

    suspend fun commission(): CommissionData =
        unwrap { api.myCommission() }

    /**
     * A one-time read of the queue, unlike the pendingDeliveries flow, which keeps emitting.
     */
    suspend fun pendingDeliveryCount(): Int = dao.getDeliveries().size
}
