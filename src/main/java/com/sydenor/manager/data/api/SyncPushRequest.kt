/*
 * Request body for a sync push, serialized with Moshi using snake_case keys. Every field has a
 * default, and both lists start empty.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class SyncPushRequest(
    val deliveries: List<SyncDeliveryItem> = emptyList(),
    @Json(name = "mill_batches") val millBatches: List<MillBatchPayload> = emptyList(),
    @Json(name = "device_name") val deviceName: String = "alpine-android",
)
