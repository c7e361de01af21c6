/*
 * Backs a mill batch entry screen. Form fields are held as strings in one MillUiState flow, which
 * the UI edits through update, and the init block also writes connectivity and the pending-queue
 * count into it. save validates the form, converts it to a MillBatchPayload, and either sends it
 * straight away or queues it, based on the online flag last written to state. It then clears the
 * weight fields. syncNow pushes queued batches, and both paths report failures through the state's
 * error field instead of throwing.
 */
package com.sydenor.manager.presentation.mill

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sydenor.manager.data.api.ApiException
import com.sydenor.manager.data.api.MillBatchPayload
import com.sydenor.manager.data.repo.SyncRepository
import com.sydenor.manager.util.ConnectivityObserver
import com.sydenor.manager.util.buildMillLines
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MillViewModel @Inject constructor(
    private val sync: SyncRepository,
    connectivity: ConnectivityObserver
) : ViewModel() {

    private val _state = MutableStateFlow(MillUiState())
    val state: StateFlow<MillUiState> = _state.asStateFlow()

    /**
     * Starts as true until the observer emits. The init collector subscribes inside
     * viewModelScope, so the five-second WhileSubscribed timeout does not end the upstream while
     * the view model lives.
     */
    val online = connectivity.observe().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    init {
        viewModelScope.launch {
            online.collect { ok -> _state.update { it.copy(online = ok) } }
        }
        viewModelScope.launch {
            sync.pendingMill.collect { n -> _state.update { it.copy(pending = n) } }
        }
    }

    fun update(block: (MillUiState) -> MillUiState) = _state.update(block)

    fun save() {
        viewModelScope.launch {
            // This snapshot alone feeds the payload. Edits made while the request is running are
            // left out of it, and the later clear still wipes the weight fields they touched.
            val s = _state.value
            // Only these two fields are checked. Other numeric fields that are blank or unparsable
            // reach the payload as 0.0 through num, so "12,5" becomes 0.0.
            if (s.outturnNumber.isBlank() || s.receiptKg.isBlank()) {
                _state.update { it.copy(error = "Outturn and mill receipt kg are required.") }
                return@launch
            }
            _state.update { it.copy(submitting = true, message = null, error = null) }
            val payload = MillBatchPayload(
                outturnNumber = s.outturnNumber.trim(),
                receivedAt = s.receivedAt,
                receiptKg = num(s.receiptKg),
                stationReferenceKg = s.stationReferenceKg.takeIf { it.isNotBlank() }?.let(::num),
                pulpingKg = num(s.pulpingKg),
                dryingKg = num(s.dryingKg),
                notes = s.notes.takeIf { it.isNotBlank() },
                lines = buildMillLines(
                    parchmentNatural = num(s.parchmentNatural),
                    parchmentYeast = num(s.parchmentYeast),
                    sinkers = num(s.sinkers),
                    floaters = num(s.floaters),
                    fisi = num(s.fisi)
                )
            )
            try {
                if (s.online) {
                    sync.createMillOnline(payload)
                    _state.update { it.copy(message = "Mill batch saved.") }
                } else {
                    sync.enqueueMill(payload)
                    _state.update { it.copy(message = "Saved offline — sync when connected.") }
                }
                // Outturn number, received time and the online and pending values survive this
                // clear.
                _state.update {
                    it.copy(
                        receiptKg = "",
                        stationReferenceKg = "",
                        pulpingKg = "",
                        dryingKg = "",
                        notes = "",
                        parchmentNatural = "",
                        parchmentYeast = "",
                        sinkers = "",
                        floaters = "",
                        fisi = "",
                        submitting = false
                    )
                }
            } catch (e: Exception) {
                // Only an ApiException's own message is shown. Any other exception, or an
                // ApiException with a null message, shows the generic text.
                _state.update { it.copy(submitting = false, error = (e as? ApiException)?.message ?: "Save failed") }
            }
        }
    }

    fun syncNow() {
        viewModelScope.launch {
            // Clears the old error but keeps any earlier message until the push finishes.
            _state.update { it.copy(syncing = true, error = null) }
            try {
                val n = sync.pushMillBatches()
                _state.update { it.copy(syncing = false, message = "Synced $n mill batch(es).") }
            } catch (e: Exception) {
                _state.update { it.copy(syncing = false, error = (e as? ApiException)?.message ?: "Sync failed") }
            }
        }
    }

    /**
     * Turns a parse failure into 0.0 instead of raising, so a typo silently saves a zero weight.
     */
    private fun num(v: String) = v.toDoubleOrNull() ?: 0.0
}
