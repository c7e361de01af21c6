/*
 * User record whose snake_case keys map through @Json; the station, farmer, roles and permissions
 * fields default to null.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class AuthUserDto(
    val id: Long,
    val name: String,
    val email: String,
    @Json(name = "weigh_station_id") val weighStationId: Long? = null,
    @Json(name = "farmer_id") val farmerId: Long? = null,
    val roles: List<RoleDto>? = null,
    val permissions: List<String>? = null,
)
