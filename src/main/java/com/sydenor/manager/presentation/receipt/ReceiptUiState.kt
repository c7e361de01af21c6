/*
 * Holds the flag for a share in progress and the last failure message; both start empty.
 */
package com.sydenor.manager.presentation.receipt

data class ReceiptUiState(
    val sharing: Boolean = false,
    val error: String? = null,
)
