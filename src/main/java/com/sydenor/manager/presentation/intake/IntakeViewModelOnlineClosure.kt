/*
 * Copies each Boolean it collects into the intake state's online flag.
 */
package com.sydenor.manager.presentation.intake

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class IntakeViewModelOnlineClosure(private val model: IntakeViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // update retries the copy if another writer changed the state in between, so that write is
        // not lost.
        model._state.update { current -> current.copy(online = value) }
    }
}
