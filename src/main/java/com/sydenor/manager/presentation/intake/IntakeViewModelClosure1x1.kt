package com.sydenor.manager.presentation.intake

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class IntakeViewModelClosure1x1(private val model: IntakeViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._state.update { current -> current.copy(online = value) }
    }
}
