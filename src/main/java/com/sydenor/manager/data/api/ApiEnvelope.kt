/*
 * Generic response wrapper holding a success flag, an optional message and an optional typed
 * payload.
 */
package com.sydenor.manager.data.api

data class ApiEnvelope<T>(
    val success: Boolean,
    val message: String? = null,
    val data: T? = null,
)
