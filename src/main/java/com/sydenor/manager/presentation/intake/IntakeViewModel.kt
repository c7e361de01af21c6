/*
 * Runs a delivery intake form. It loads farmers, stations, coffee types, prices and seasons into
 * one state flow, and each user edit writes a new copy of that state. A background collector
 * watches the quote inputs and schedules a debounced quote refresh. The refresh asks the server
 * when online, or estimates locally when offline. save validates the form, then either posts the
 * delivery or queues it, and syncNow pushes queued deliveries. Every action writes through
 * _state.update, so concurrent coroutines replace whole state snapshots atomically rather than
 * editing fields.
 */
package com.sydenor.manager.presentation.intake

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sydenor.manager.data.api.ApiException
import com.sydenor.manager.data.api.CreateDeliveryRequest
import com.sydenor.manager.data.api.DeliveryQuote
import com.sydenor.manager.data.repo.AuthRepository
import com.sydenor.manager.data.repo.SyncRepository
import com.sydenor.manager.util.ConnectivityObserver
import com.sydenor.manager.util.estimateQuoteOffline
import com.sydenor.manager.util.resolveFarmSelection
import com.sydenor.manager.util.todayIsoDate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class IntakeViewModel @Inject constructor(
    private val sync: SyncRepository,
    private val auth: AuthRepository,
    connectivity: ConnectivityObserver,
) : ViewModel() {
    /**
     * Internal rather than private so package-level helpers, such as the quote-inputs flow built
     * in init, can be handed the mutable state directly.
     */
    internal val _state = MutableStateFlow(IntakeUiState())
    val state: StateFlow<IntakeUiState> = _state.asStateFlow()
    /**
     * Holds the pending debounced quote coroutine, so each new schedule can cancel the one before
     * it.
     */
    private var quoteJob: Job? = null

    /**
     * Reads as true until connectivity reports otherwise; the upstream stays active for 5 seconds
     * after the last subscriber leaves.
     */
    val online: StateFlow<Boolean> = connectivity.observe().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    init {
        viewModelScope.launch {
            online.collect(IntakeViewModelOnlineClosure(this@IntakeViewModel))
        }
        viewModelScope.launch {
            sync.pendingDeliveries.collect(IntakeViewModelPendingClosure(this@IntakeViewModel))
        }
        // Runs in its own coroutine, so a slow metadata load does not hold up the collectors
        // started above.
        viewModelScope.launch { loadMeta() }
        // Re-quote whenever the mapped quote inputs change
        viewModelScope.launch {
            // distinctUntilChanged drops state updates that leave the mapped inputs equal, so only
            // real input changes trigger a reschedule.
            IntakeViewModelQuoteInputsFlow(_state)
                .distinctUntilChanged()
                .collect(IntakeViewModelScheduleQuoteClosure(this@IntakeViewModel))
        }
    }

    private suspend fun loadMeta() {
        try {
            val meta = sync.loadIntakeMeta()
            // Matches on the code CHERRY or on the name Cherry ignoring case; if neither matches,
            // the current coffee type is kept.
            val cherry = meta.coffeeTypes.firstOrNull { it.code == "CHERRY" || it.name.equals("Cherry", true) }
            val user = auth.user.value
            // A station already chosen wins over the signed-in user's weigh station, while a found
            // cherry type overrides any current coffee type.
            _state.update {
                it.copy(
                    farmers = meta.farmers,
                    stations = meta.stations,
                    coffeeTypes = meta.coffeeTypes,
                    stationPrices = meta.stationPrices,
                    seasons = meta.seasons,
                    stationId = it.stationId ?: user?.weighStationId,
                    coffeeTypeId = cherry?.id ?: it.coffeeTypeId,
                )
            }
        } catch (e: Exception) {
            // Only ApiException messages reach the user; any other failure shows a fixed text.
            _state.update { it.copy(error = (e as? ApiException)?.message ?: "Failed to load data") }
        }
    }

    fun openPicker(kind: String) = _state.update { it.copy(picker = kind) }
    fun closePicker() = _state.update { it.copy(picker = null) }

    fun selectFarmer(id: Long) {
        // Passing no current farm lets the resolver choose the farm for the newly chosen farmer,
        // replacing any farm picked earlier.
        val selection = resolveFarmSelection(_state.value.farmers, id, null)
        _state.update {
            it.copy(
                farmerId = id,
                farmId = selection.farmId,
                invalid = it.invalid - "farmer_id" - "farm_id",
                picker = null,
            )
        }
    }

    fun selectFarm(id: Long) = _state.update {
        it.copy(farmId = id, invalid = it.invalid - "farm_id", picker = null)
    }

    fun selectStation(id: Long) = _state.update {
        it.copy(stationId = id, invalid = it.invalid - "weigh_station_id", picker = null)
    }

    /**
     * Unlike the other pickers, this clears no invalid flag, because save never marks the coffee
     * type as missing.
     */
    fun selectCoffee(id: Long) = _state.update { it.copy(coffeeTypeId = id, picker = null) }

    /**
     * The kg flag clears on any edit, even one that is still not a number; save checks again.
     */
    fun setKg(v: String) = _state.update { it.copy(kg = v, invalid = it.invalid - "kg") }
    fun setAdvance(v: String) = _state.update { it.copy(advance = v) }
    fun setDeliveredAt(v: String) = _state.update { it.copy(deliveredAt = v) }

    internal fun scheduleQuote() {
        // With the 350 ms delay, typing "12.5" as four quick keystrokes cancels three jobs and
        // runs a single refresh after the last key.
        quoteJob?.cancel()
        // Debounce quote requests while the user is typing
        quoteJob = viewModelScope.launch {
            delay(350)
            refreshQuote()
        }
    }

    private suspend fun refreshQuote() {
        val st = _state.value
        // Each unusable input clears the quote and the loading flag. For example, kg "abc" stops
        // at the parse, and kg "0" stops at the positive check.
        val farmerId = st.farmerId ?: return _state.update { it.copy(quote = null, quoteLoading = false) }
        val stationId = st.stationId ?: return _state.update { it.copy(quote = null, quoteLoading = false) }
        val kg = st.kg.toDoubleOrNull() ?: return _state.update { it.copy(quote = null, quoteLoading = false) }
        if (kg <= 0) return _state.update { it.copy(quote = null, quoteLoading = false) }

        // Uses the online value stored in the state snapshot, not the online flow directly.
        if (!st.online) {
            val coffeeTypeId = st.coffeeTypeId
            val quote = if (coffeeTypeId != null) {
                estimateQuoteOffline(
                    st.deliveredAt,
                    kg,
                    coffeeTypeId,
                    stationId,
                    st.advance.toDoubleOrNull() ?: 0.0,
                    st.stationPrices,
                    st.seasons,
                )
            } else {
                // An offline estimate needs a coffee type, so without one the quote only carries a
                // prompt.
                DeliveryQuote(paymentStatus = "no_price", message = "Select produce to calculate payment.")
            }
            _state.update { it.copy(quote = quote, quoteLoading = false) }
            return
        }

        // Only the network path shows loading; the offline estimate finishes without suspending on
        // a request.
        _state.update { it.copy(quoteLoading = true) }
        try {
            val quote = sync.quote(farmerId, stationId, st.deliveredAt, kg, st.coffeeTypeId, st.advance.toDoubleOrNull() ?: 0.0)
            _state.update { it.copy(quote = quote, quoteLoading = false) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed request becomes a no_price quote rather than a form error, so the error
            // field stays untouched.
            _state.update {
                it.copy(
                    quote = DeliveryQuote(paymentStatus = "no_price", message = (e as? ApiException)?.message ?: "Could not load quote"),
                    quoteLoading = false,
                )
            }
        }
    }

    fun save() {
        viewModelScope.launch {
            val st = _state.value
            // ISO yyyy-MM-dd strings sort the same way as the dates they name, so a plain string
            // comparison finds future dates.
            if (st.deliveredAt > todayIsoDate()) {
                _state.update { it.copy(error = "Delivery date cannot be after today.", invalid = emptySet()) }
                return@launch
            }
            val selection = resolveFarmSelection(
                st.farmers,
                st.farmerId,
                st.farmId,
            )
            // The farm counts as missing only when the resolver says a choice is required and it
            // resolved none.
            val invalid = buildSet {
                if (st.farmerId == null) add("farmer_id")
                if (selection.requiresSelection && selection.farmId == null) add("farm_id")
                if (st.stationId == null) add("weigh_station_id")
                // kg is only checked to be a number here, so zero or negative values pass this
                // check.
                if (st.kg.toDoubleOrNull() == null) add("kg")
            }
            if (invalid.isNotEmpty()) {
                _state.update { it.copy(invalid = invalid, error = "Please complete required fields.") }
                return@launch
            }

            // The old message and receipt are cleared first, so they do not linger beside the new
            // result.
            _state.update { it.copy(submitting = true, error = null, message = null, receiptId = null) }
            // The non-null assertions rely on the checks above. farmId comes from the resolver,
            // not raw state, and edits made after st was read are not included.
            val req = CreateDeliveryRequest(
                farmerId = st.farmerId!!,
                farmId = selection.farmId,
                weighStationId = st.stationId!!,
                deliveredAt = st.deliveredAt,
                kg = st.kg.toDouble(),
                coffeeTypeId = st.coffeeTypeId,
                advance = st.advance.toDoubleOrNull() ?: 0.0,
            )

            try {
                if (st.online) {
                    val id = sync.createDeliveryOnline(req)
                    _state.update {
                        it.copy(
                            submitting = false,
                            kg = "",
                            advance = "0",
                            receiptId = id,
                            message = "Delivery recorded.",
                        )
                    }
                } else {
                    // The queued item's clientUuid is shortened to its first 8 characters for the
                    // confirmation message.
                    val item = sync.enqueueDelivery(req)
                    _state.update {
                        it.copy(
                            submitting = false,
                            kg = "",
                            advance = "0",
                            message = "Queued offline (${item.clientUuid.take(8)}…). Receipt available after sync.",
                        )
                    }
                }
            } catch (e: Exception) {
                _state.update { it.copy(submitting = false, error = (e as? ApiException)?.message ?: "Save failed") }
            }
        }
    }

    fun syncNow() {
        viewModelScope.launch {
            _state.update { it.copy(syncing = true, error = null, message = null) }
            try {
                // first is the count of pushed deliveries; a null second keeps the receipt already
                // shown.
                val result = sync.pushDeliveries()
                _state.update {
                    it.copy(
                        syncing = false,
                        message = "Synced ${result.first} delivery(ies).",
                        receiptId = result.second ?: it.receiptId,
                    )
                }
            } catch (e: Exception) {
                _state.update { it.copy(syncing = false, error = (e as? ApiException)?.message ?: "Sync failed") }
            }
        }
    }
}
