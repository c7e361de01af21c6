/*
 * Holds one immutable snapshot of the coffee delivery intake screen. It carries the reference
 * lists, the chosen ids, the raw text inputs and the status flags for connectivity, pending count,
 * syncing and submitting. It also holds the live quote, the invalid field keys and the open
 * dropdown.
 */
package com.sydenor.manager.presentation.intake

import com.sydenor.manager.data.api.CoffeeTypeDto
import com.sydenor.manager.data.api.DeliveryQuote
import com.sydenor.manager.data.api.FarmerDto
import com.sydenor.manager.data.api.SeasonDto
import com.sydenor.manager.data.api.StationDto
import com.sydenor.manager.data.api.StationPriceDto
import com.sydenor.manager.util.todayIsoDate

/**
 * Updates go through copy(), which keeps every field not named in the call. So deliveredAt gets
 * today's date only when an instance is built without it, and copies keep that date. kg and
 * advance stay as raw text, with advance starting at "0".
 */
data class IntakeUiState(
    val farmers: List<FarmerDto> = emptyList(),
    val stations: List<StationDto> = emptyList(),
    val coffeeTypes: List<CoffeeTypeDto> = emptyList(),
    val stationPrices: List<StationPriceDto> = emptyList(),
    val seasons: List<SeasonDto> = emptyList(),
    val farmerId: Long? = null,
    val farmId: Long? = null,
    val stationId: Long? = null,
    val coffeeTypeId: Long? = null,
    val deliveredAt: String = todayIsoDate(),
    val kg: String = "",
    val advance: String = "0",
    val online: Boolean = true,
    val pending: Int = 0,
    val syncing: Boolean = false,
    val submitting: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val receiptId: Long? = null,
    // Computed live as the intake fields change.
    val quote: DeliveryQuote? = null,
    val quoteLoading: Boolean = false,
    val invalid: Set<String> = emptySet(),
    // Which dropdown is open, or null.
    val picker: String? = null
)
