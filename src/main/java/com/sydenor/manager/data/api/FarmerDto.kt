/*
 * Farmer record; id and name are required, while phone and farms may be null.
 */
package com.sydenor.manager.data.api

data class FarmerDto(
    val id: Long,
    val name: String,
    val phone: String? = null,
    val farms: List<FarmDto>? = null,
)
