package com.sydenor.manager.presentation.intake

import kotlinx.coroutines.flow.FlowCollector

internal class IntakeViewModelClosure4x2(private val model: IntakeViewModel) : FlowCollector<List<Any?>> {
    override suspend fun emit(it: List<Any?>) {
        model.scheduleQuote()
    }
}
