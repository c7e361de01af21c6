/*
 * Farmer balance totals read from snake_case JSON keys; every field is nullable with a null
 * default, so a missing key leaves null.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class FarmerBalanceData(
    @Json(name = "farmer_id") val farmerId: Long? = null,
    @Json(name = "total_kg_delivered") val totalKgDelivered: Double? = null,
    @Json(name = "total_paid") val totalPaid: Double? = null,
    @Json(name = "total_outstanding") val totalOutstanding: Double? = null,
    val balance: Double? = null,
    @Json(name = "unpaid_delivery_count") val unpaidDeliveryCount: Int? = null,
)
