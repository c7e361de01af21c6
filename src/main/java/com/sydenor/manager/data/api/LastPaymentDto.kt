/*
 * Last payment period and balance; all fields required, periods kept as strings.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class LastPaymentDto(
    @Json(name = "period_start") val periodStart: String,
    @Json(name = "period_end") val periodEnd: String,
    val balance: Double,
)
