/*
 * Calls the view model's scheduleQuote for every list the flow emits, ignoring its values.
 */
package com.sydenor.manager.presentation.intake

import kotlinx.coroutines.flow.FlowCollector

internal class IntakeViewModelScheduleQuoteClosure(private val model: IntakeViewModel) : FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        model.scheduleQuote()
    }
}
