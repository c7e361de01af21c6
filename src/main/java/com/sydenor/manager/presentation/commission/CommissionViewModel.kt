/*
 * Loads the commission once, when the view model is created, and exposes the outcome as one state
 * flow; the screen only reads state.
 */
package com.sydenor.manager.presentation.commission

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

/** The signed-in manager's commission, loaded when the screen opens. */
@HiltViewModel
class CommissionViewModel @Inject constructor(
    private val sync: SyncRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(CommissionUiState())
    val state: StateFlow<CommissionUiState> = _state.asStateFlow()

    /**
     * Runs in viewModelScope, so the request is cancelled when the view model is cleared; nothing
     * here retries it, so a failure stays in state.
     */
    init {
        viewModelScope.launch {
            try {
                val data = sync.commission()
                _state.update { it.copy(loading = false, data = data) }
            } catch (e: Exception) {
                // Only an ApiException's message is shown; any other exception, or one with a null
                // message, gives the fixed text.
                _state.update { it.copy(loading = false, error = (e as? ApiException)?.message ?: "Failed to load commission") }
            }
        }
    }
}
