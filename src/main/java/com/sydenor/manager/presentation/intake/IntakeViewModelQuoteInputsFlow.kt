package com.sydenor.manager.presentation.intake

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each state to the fields that affect the delivery quote.
class IntakeViewModelQuoteInputsFlow(private val upstream: Flow<IntakeUiState>) : Flow<List<Any?>> {
    /**
     * Emits one list for every upstream state, even when none of these fields changed; lists
     * compare element by element.
     */
    override suspend fun collect(collector: FlowCollector<List<Any?>>) {
        upstream.collect { value ->
            collector.emit(
                listOf(value.farmerId, value.stationId, value.coffeeTypeId, value.deliveredAt, value.kg, value.advance, value.online)
            )
        }
    }
}
