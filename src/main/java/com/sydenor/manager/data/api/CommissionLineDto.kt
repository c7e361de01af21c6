/*
 * Describes one commission line: its kg, commission amount, coffee type, and the delivery through
 * which the farmer is reached.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class CommissionLineDto(
    val id: Long? = null,
    val kg: Double? = null,
    @Json(name = "commission_amount") val commissionAmount: Double? = null,
    @Json(name = "coffee_type") val coffeeType: NamedDto? = null,
    val delivery: CommissionDeliveryDto? = null,
)
