package com.sydenor.manager.data.repo

import com.sydenor.manager.data.api.ApiEnvelope
import com.sydenor.manager.data.api.FarmersListData

/** Fetches the farmers for the intake metadata, using the default filters. */
internal class SyncRepositoryLoadIntakeMetaFarmersClosure(
    private val repository: SyncRepository,
) : suspend () -> ApiEnvelope<FarmersListData> {
    /**
     * No arguments are passed, so whatever defaults listFarmers declares decide which farmers come
     * back.
     */
    override suspend fun invoke(): ApiEnvelope<FarmersListData> =
        repository.api.listFarmers()
}
