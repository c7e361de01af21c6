package com.sydenor.manager.data.api

import com.squareup.moshi.Json

/**
 * Price per kg for a weigh station, coffee type and season.
 */
data class StationPriceDto(
    @Json(name = "weigh_station_id") val weighStationId: Long? = null,
    @Json(name = "season_id") val seasonId: Long? = null,
    @Json(name = "coffee_type_id") val coffeeTypeId: Long? = null,
    @Json(name = "price_per_kg") val pricePerKg: Double? = null,
)
