/*
 * Holds one farmer's balance figures; only farmer_id is required, and the other fields fall back
 * to null.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class BalanceRowDto(
    @Json(name = "farmer_id") val farmerId: Long,
    val balance: Double? = null,
    @Json(name = "total_outstanding") val totalOutstanding: Double? = null,
    @Json(name = "unpaid_delivery_count") val unpaidDeliveryCount: Int? = null,
)
