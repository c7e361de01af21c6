/*
 * Identifies a season by id, name and code, all required and non-null.
 */
package com.sydenor.manager.data.api

data class SeasonDto(
    val id: Long,
    val name: String,
    val code: String,
)
