/*
 * Coffee type identified by id and name; code defaults to null when absent.
 */
package com.sydenor.manager.data.api

data class CoffeeTypeDto(
    val id: Long,
    val name: String,
    val code: String? = null,
)
