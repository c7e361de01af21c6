/*
 * Server reply for one synced delivery: its id, plus a client_uuid that may be absent.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class SyncedDeliveryDto(
    val id: Long,
    @Json(name = "client_uuid") val clientUuid: String? = null,
)
