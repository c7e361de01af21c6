package com.sydenor.manager.data.api

data class FarmerDto(
    val id: Long,
    val name: String,
    val farms: List<FarmDto>? = null,
)
