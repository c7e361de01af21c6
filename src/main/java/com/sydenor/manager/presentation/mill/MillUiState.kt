/*
 * Immutable form state for one mill entry, holding every input as raw text alongside online,
 * pending, syncing and submitting status and optional message or error text.
 */
package com.sydenor.manager.presentation.mill

import com.sydenor.manager.util.todayIsoDate

/**
 * The receivedAt default calls todayIsoDate() again for each construction that omits it; copy()
 * keeps the existing value.
 */
data class MillUiState(
    val outturnNumber: String = "",
    val receivedAt: String = todayIsoDate(),
    val receiptKg: String = "",
    val stationReferenceKg: String = "",
    val pulpingKg: String = "",
    val dryingKg: String = "",
    val parchmentNatural: String = "",
    val parchmentYeast: String = "",
    val sinkers: String = "",
    val floaters: String = "",
    val fisi: String = "",
    val notes: String = "",
    val online: Boolean = true,
    val pending: Int = 0,
    val syncing: Boolean = false,
    val submitting: Boolean = false,
    val message: String? = null,
    val error: String? = null,
)
