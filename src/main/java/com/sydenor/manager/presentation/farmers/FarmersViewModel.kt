/*
 * Builds the farmer list once at creation from one sync pull: each farmer of the snapshot is
 * paired with its entry in the balances map and becomes a FarmerRow. The search query sits in the
 * same state but is only stored here.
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

/** Farmers with their outstanding balances, from the sync pull. */
@HiltViewModel
class FarmersViewModel @Inject constructor(
    private val sync: SyncRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(FarmersUiState())
    val state: StateFlow<FarmersUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                val snapshot = sync.pull()
                val rows = snapshot.farmers.map { farmer ->
                    val balance = snapshot.balances[farmer.id]
                    // Prefers totalOutstanding, falls back to balance, and is null when the farmer
                    // has no entry in balances; with totalOutstanding null and balance 120.0 the
                    // row gets 120.0.
                    FarmerRow(farmer.id, farmer.name, farmer.phone, balance?.totalOutstanding ?: balance?.balance)
                }
                _state.update { it.copy(farmers = rows, loading = false) }
            } catch (e: Exception) {
                // On failure the list stays empty and loading turns off.
                _state.update { it.copy(loading = false, error = (e as? ApiException)?.message ?: "Failed to load farmers") }
            }
        }
    }

    /**
     * Records the text only; no rows are filtered here.
     */
    fun setQuery(query: String) = _state.update { it.copy(query = query) }
}
