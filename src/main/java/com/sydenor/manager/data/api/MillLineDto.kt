/*
 * Holds one weighed line of a mill batch, with Moshi mapping its snake_case keys.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

/**
 * Only stage and kg are required, and every other descriptor defaults to null.
 */
data class MillLineDto(
    val path: String? = null,
    val stage: String,
    @Json(name = "sort_category") val sortCategory: String? = null,
    @Json(name = "fusion_type") val fusionType: String? = null,
    @Json(name = "parchment_type") val parchmentType: String? = null,
    val grade: String? = null,
    val kg: Double,
)
