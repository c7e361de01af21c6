package com.sydenor.manager.data.api

import com.squareup.moshi.Json

/**
 * One delivery sent in a sync push. `farmId`, `coffeeTypeId` and
 * `notes` are optional; `advance` defaults to zero.
 */
data class SyncDeliveryItem(
    @Json(name = "client_uuid") val clientUuid: String,
    @Json(name = "farmer_id") val farmerId: Long,
    @Json(name = "farm_id") val farmId: Long? = null,
    @Json(name = "weigh_station_id") val weighStationId: Long,
    @Json(name = "delivered_at") val deliveredAt: String,
    val kg: Double,
    @Json(name = "coffee_type_id") val coffeeTypeId: Long? = null,
    val advance: Double = 0.0,
    val notes: String? = null,
)
