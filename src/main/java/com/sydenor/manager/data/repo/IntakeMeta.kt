/*
 * Bundles the reference lists an intake draws on: farmers, stations, coffee types, station prices
 * and seasons, each kept as the API's DTOs.
 */
package com.sydenor.manager.data.repo

import com.sydenor.manager.data.api.CoffeeTypeDto
import com.sydenor.manager.data.api.FarmerDto
import com.sydenor.manager.data.api.SeasonDto
import com.sydenor.manager.data.api.StationDto
import com.sydenor.manager.data.api.StationPriceDto

data class IntakeMeta(
    val farmers: List<FarmerDto>,
    val stations: List<StationDto>,
    val coffeeTypes: List<CoffeeTypeDto>,
    val stationPrices: List<StationPriceDto>,
    val seasons: List<SeasonDto>,
)
