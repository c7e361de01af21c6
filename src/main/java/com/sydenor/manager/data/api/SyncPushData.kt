/*
 * Holds a created count and skipped strings, once plain and once for mill, plus a list of
 * deliveries; every field is nullable and defaults to null.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class SyncPushData(
    val created: Int? = null,
    val skipped: List<String>? = null,
    val deliveries: List<SyncedDeliveryDto>? = null,
    @Json(name = "mill_created") val millCreated: Int? = null,
    @Json(name = "mill_skipped") val millSkipped: List<String>? = null,
)
