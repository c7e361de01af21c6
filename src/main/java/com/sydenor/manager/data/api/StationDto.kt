/*
 * Identifies a station by a required numeric id and a non-null name.
 */
package com.sydenor.manager.data.api

data class StationDto(
    val id: Long,
    val name: String,
)
