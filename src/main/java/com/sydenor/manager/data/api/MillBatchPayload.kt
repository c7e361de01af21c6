/*
 * Describes one mill batch for JSON through Moshi, with @Json mapping each snake_case key to its
 * camelCase property and nesting MillLineDto entries under lines.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

/**
 * Only outturnNumber, receivedAt and receiptKg lack defaults, so each construction must supply
 * them.
 */
data class MillBatchPayload(
    @Json(name = "client_uuid") val clientUuid: String? = null,
    @Json(name = "outturn_number") val outturnNumber: String,
    @Json(name = "received_at") val receivedAt: String,
    @Json(name = "receipt_kg") val receiptKg: Double,
    @Json(name = "station_reference_kg") val stationReferenceKg: Double? = null,
    @Json(name = "pulping_kg") val pulpingKg: Double? = null,
    @Json(name = "drying_kg") val dryingKg: Double? = null,
    val notes: String? = null,
    val lines: List<MillLineDto> = emptyList(),
)
