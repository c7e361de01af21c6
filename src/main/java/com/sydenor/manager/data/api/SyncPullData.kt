package com.sydenor.manager.data.api

import com.squareup.moshi.Json

/**
 * Reference data returned by a sync pull. Every field is nullable
 * and defaults to null, so a partial payload still parses.
 */
data class SyncPullData(
    val farmers: List<FarmerDto>? = null,
    val balances: List<BalanceRowDto>? = null,
    @Json(name = "station_prices") val stationPrices: List<StationPriceDto>? = null,
    val seasons: List<SeasonDto>? = null,
    @Json(name = "synced_at") val syncedAt: String? = null,
    @Json(name = "last_sync_at") val lastSyncAt: String? = null,
)
