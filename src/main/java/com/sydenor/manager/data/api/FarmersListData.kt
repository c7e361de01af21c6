/*
 * Wraps a farmers list that defaults to empty rather than null.
 */
package com.sydenor.manager.data.api

data class FarmersListData(
    val farmers: List<FarmerDto> = emptyList(),
)
