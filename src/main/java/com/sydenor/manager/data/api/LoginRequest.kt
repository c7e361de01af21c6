/*
 * Login credentials body; deviceName defaults to a fixed string and is sent as device_name.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class LoginRequest(
    val email: String,
    val password: String,
    @Json(name = "device_name") val deviceName: String = "alpine-android",
)
