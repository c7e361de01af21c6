/*
 * Holds a commission summary read through Moshi: the unpaid total and line count, the last payment
 * and the recent unpaid lines, each nullable.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class CommissionData(
    @Json(name = "unpaid_total") val unpaidTotal: Double? = null,
    @Json(name = "unpaid_line_count") val unpaidLineCount: Int? = null,
    @Json(name = "last_payment") val lastPayment: LastPaymentDto? = null,
    @Json(name = "recent_unpaid_lines") val recentUnpaidLines: List<CommissionLineDto>? = null,
)
