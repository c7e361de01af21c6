/*
 * Commission screen state, starting as loading with no data or error.
 */
package com.sydenor.manager.presentation.commission

import com.sydenor.manager.data.api.CommissionData

data class CommissionUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val data: CommissionData? = null,
)
