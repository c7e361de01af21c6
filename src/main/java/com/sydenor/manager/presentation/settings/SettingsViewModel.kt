/*
 * Merges the stored theme, pending delivery count and last sync time into one SettingsUiState
 * stream. The sync time is read once, at creation. Theme changes and logout run in viewModelScope,
 * so they stop if the ViewModel is cleared.
 */
package com.sydenor.manager.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sydenor.manager.data.prefs.ThemePreferences
import com.sydenor.manager.data.repo.AuthRepository
import com.sydenor.manager.data.repo.SyncRepository
import com.sydenor.manager.presentation.theme.ThemePreference
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val themePreferences: ThemePreferences,
    private val auth: AuthRepository,
    private val sync: SyncRepository,
) : ViewModel() {

    private val lastSync = MutableStateFlow<String?>(null)

    /**
     * Readers get SettingsUiState() until all three sources have emitted. Upstream stays collected
     * for five seconds after the last collector leaves.
     */
    val state: StateFlow<SettingsUiState> = combine(
        themePreferences.preference,
        sync.pendingDeliveries,
        lastSync,
    ) { theme, pending, last -> SettingsUiState(theme, last, pending) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SettingsUiState())

    init {
        viewModelScope.launch { lastSync.value = sync.lastSyncAt() }
    }

    fun setTheme(pref: ThemePreference) {
        viewModelScope.launch { themePreferences.setPreference(pref) }
    }

    /**
     * onDone runs only after logout returns, never if it throws or is cancelled.
     */
    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            auth.logout()
            onDone()
        }
    }
}
