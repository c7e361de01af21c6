/*
 * Wraps the coffee-type listing call on the repository's API as a no-argument suspend function
 * object.
 */
package com.sydenor.manager.data.repo

import com.sydenor.manager.data.api.ApiEnvelope
import com.sydenor.manager.data.api.CoffeeTypesData

/** Fetches the coffee types for the intake metadata. */
internal class SyncRepositoryLoadIntakeMetaCoffeeClosure(
    private val repository: SyncRepository,
) : suspend () -> ApiEnvelope<CoffeeTypesData> {
    /**
     * No error handling here, so API exceptions reach the caller.
     */
    override suspend fun invoke(): ApiEnvelope<CoffeeTypesData> =
        repository.api.listCoffeeTypes()
}
