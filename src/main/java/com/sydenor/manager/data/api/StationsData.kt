/*
 * Holds a list of stations, which defaults to an empty list.
 */
package com.sydenor.manager.data.api

data class StationsData(
    val stations: List<StationDto> = emptyList(),
)
