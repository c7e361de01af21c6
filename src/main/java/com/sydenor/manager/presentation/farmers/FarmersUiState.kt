package com.sydenor.manager.presentation.farmers

import com.sydenor.manager.data.api.FarmerBalanceData

/** One farmer of the balances list with the amount still owed to them. */
data class FarmerRow(
    val id: Long,
    val name: String,
    val phone: String?,
    val totalOutstanding: Double?,
)

data class FarmersUiState(
    val farmers: List<FarmerRow> = emptyList(),
    val query: String = "",
    val loading: Boolean = true,
    val error: String? = null,
)

data class FarmerDetailUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val detail: FarmerBalanceData? = null,
)
