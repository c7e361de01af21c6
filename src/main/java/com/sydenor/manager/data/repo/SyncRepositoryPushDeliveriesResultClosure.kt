/*
 * Turns a captured list of queued offline deliveries into API delivery items and sends them in one
 * sync push, returning the server's envelope.
 */
package com.sydenor.manager.data.repo

import com.sydenor.manager.data.api.ApiEnvelope
import com.sydenor.manager.data.api.SyncDeliveryItem
import com.sydenor.manager.data.api.SyncPushData
import com.sydenor.manager.data.api.SyncPushRequest
import com.sydenor.manager.data.offline.QueuedDeliveryEntity

/** Pushes the queued offline deliveries as the Android client. */
internal class SyncRepositoryPushDeliveriesResultClosure(
    private val repository: SyncRepository,
    private val queue: List<QueuedDeliveryEntity>,
) : suspend () -> ApiEnvelope<SyncPushData> {
    override suspend fun invoke(): ApiEnvelope<SyncPushData> {
        // Arguments are positional, so their order must match the SyncDeliveryItem constructor,
        // and a reorder could swap same-typed fields without a compile error. An empty queue maps
        // to an empty list that is still sent.
        val dels = queue.map { q ->
            SyncDeliveryItem(
                q.clientUuid,
                q.farmerId,
                q.farmId,
                q.weighStationId,
                q.deliveredAt,
                q.kg,
                q.coffeeTypeId,
                q.advance,
                q.notes,
            )
        }
        // Only deliveries and the device name are named, so any other request fields, such as
        // millBatches, keep their defaults.
        return repository.api.syncPush(SyncPushRequest(deliveries = dels, deviceName = "alpine-android"))
    }
}
