/*
 * Sends a captured list of mill batch payloads in one sync push, as a no-argument suspend function
 * object.
 */
package com.sydenor.manager.data.repo

import com.sydenor.manager.data.api.ApiEnvelope
import com.sydenor.manager.data.api.MillBatchPayload
import com.sydenor.manager.data.api.SyncPushData
import com.sydenor.manager.data.api.SyncPushRequest

/** Pushes mill batches as the Android client. */
internal class SyncRepositoryPushMillBatchesClosure(
    private val repository: SyncRepository,
    private val batches: List<MillBatchPayload>,
) : suspend () -> ApiEnvelope<SyncPushData> {
    /**
     * Uses the same request type and device name as the delivery push but sets only millBatches,
     * leaving deliveries at its default.
     */
    override suspend fun invoke(): ApiEnvelope<SyncPushData> =
        repository.api.syncPush(
            SyncPushRequest(
                millBatches = batches,
                deviceName = "alpine-android",
            ),
        )
}
