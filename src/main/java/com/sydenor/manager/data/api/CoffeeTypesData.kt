/*
 * Wraps the coffee_types array, and a missing key yields an empty list.
 */
package com.sydenor.manager.data.api

import com.squareup.moshi.Json

data class CoffeeTypesData(
    @Json(name = "coffee_types") val coffeeTypes: List<CoffeeTypeDto> = emptyList(),
)
