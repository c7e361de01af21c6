/*
 * Wraps the sync pull as a no-argument suspend function object that sends a fixed device name.
 */
package com.sydenor.manager.data.repo

import com.sydenor.manager.data.api.ApiEnvelope
import com.sydenor.manager.data.api.SyncPullData

/** Pulls the sync data as the Android client. */
internal class SyncRepositoryPullDataClosure(
    private val repository: SyncRepository,
) : suspend () -> ApiEnvelope<SyncPullData> {
    /**
     * The device name is a constant, so every instance sends the same value.
     */
    override suspend fun invoke(): ApiEnvelope<SyncPullData> =
        repository.api.syncPull(deviceName = "alpine-android")
}
