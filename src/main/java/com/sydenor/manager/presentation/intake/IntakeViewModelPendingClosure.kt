/*
 * Copies each Int it collects into the intake state's pending count.
 */
package com.sydenor.manager.presentation.intake

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class IntakeViewModelPendingClosure(private val model: IntakeViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Only pending changes; every other field keeps its current value.
        model._state.update { current -> current.copy(pending = value) }
    }
}
