/*
 * Holds one sync's results as an immutable value: farmers, balances keyed by a Long, station
 * prices, seasons and a nullable last sync time.
 */
package com.sydenor.manager.data.repo

import com.sydenor.manager.data.api.BalanceRowDto
import com.sydenor.manager.data.api.FarmerDto
import com.sydenor.manager.data.api.SeasonDto
import com.sydenor.manager.data.api.StationPriceDto

data class SyncSnapshot(
    val farmers: List<FarmerDto>,
    val balances: Map<Long, BalanceRowDto>,
    val stationPrices: List<StationPriceDto>,
    val seasons: List<SeasonDto>,
    val lastSyncAt: String?,
)
