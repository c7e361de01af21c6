/*
 * Runs receipt sharing for the screen and publishes its progress as a ReceiptUiState flow. share
 * launches its work in viewModelScope, so the work is cancelled along with the view model.
 */
package com.sydenor.manager.presentation.receipt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sydenor.manager.data.repo.ReceiptRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ReceiptViewModel @Inject constructor(
    private val receipts: ReceiptRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(ReceiptUiState())
    val state: StateFlow<ReceiptUiState> = _state.asStateFlow()

    fun share(id: Long) {
        viewModelScope.launch {
            // Clearing error here removes the previous failure from the banner as soon as a retry
            // begins.
            _state.update { it.copy(sharing = true, error = null) }
            try {
                receipts.shareReceipt(id)
                _state.update { it.copy(sharing = false) }
            } catch (e: Exception) {
                // Any exception ends the attempt with sharing reset, and a null message falls back
                // to the fixed text.
                _state.update { it.copy(sharing = false, error = e.message ?: "Could not share receipt") }
            }
        }
    }
}
