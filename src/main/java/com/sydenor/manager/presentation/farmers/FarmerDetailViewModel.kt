/*
 * Loads one farmer's balance on demand: load(id) asks SyncRepository and folds the result or the
 * error into one state flow, which starts as loading.
 */
package com.sydenor.manager.presentation.farmers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sydenor.manager.data.api.ApiException
import com.sydenor.manager.data.repo.SyncRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One farmer's payment summary. */
@HiltViewModel
class FarmerDetailViewModel @Inject constructor(
    private val sync: SyncRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(FarmerDetailUiState())
    val state: StateFlow<FarmerDetailUiState> = _state.asStateFlow()

    /**
     * Can be called again, for another id or to retry; each call starts its own coroutine.
     */
    fun load(id: Long) {
        viewModelScope.launch {
            // Clears an earlier error and shows loading again; an earlier detail is kept until the
            // new one arrives, and stays if the new request fails.
            _state.update { it.copy(loading = true, error = null) }
            try {
                val detail = sync.farmerBalance(id)
                _state.update { it.copy(loading = false, detail = detail) }
            } catch (e: Exception) {
                // Falls back to the fixed text when the exception is not an ApiException or
                // carries no message.
                _state.update { it.copy(loading = false, error = (e as? ApiException)?.message ?: "Failed to load balance") }
            }
        }
    }
}
