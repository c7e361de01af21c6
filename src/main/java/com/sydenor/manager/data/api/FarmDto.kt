/*
 * Farm record; only id is required, and farm_number maps to farmNumber through @Json.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class FarmDto(
    val id: Long,
    @Json(name = "farm_number") val farmNumber: String? = null,
    val ward: String? = null,
    val constituency: String? = null,
    val active: Boolean? = true,
)
