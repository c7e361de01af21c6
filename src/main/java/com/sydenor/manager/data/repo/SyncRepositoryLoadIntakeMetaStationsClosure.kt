/*
 * Wraps the weigh-station listing call on the repository's API as a no-argument suspend function
 * object.
 */
package com.sydenor.manager.data.repo

import com.sydenor.manager.data.api.ApiEnvelope
import com.sydenor.manager.data.api.StationsData

/** Fetches the weigh stations for the intake metadata. */
internal class SyncRepositoryLoadIntakeMetaStationsClosure(
    private val repository: SyncRepository,
) : suspend () -> ApiEnvelope<StationsData> {
    /**
     * Returns the API's envelope as is; exceptions propagate to the caller.
     */
    override suspend fun invoke(): ApiEnvelope<StationsData> =
        repository.api.listStations()
}
