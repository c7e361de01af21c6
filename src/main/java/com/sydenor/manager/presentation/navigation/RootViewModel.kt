package com.sydenor.manager.presentation.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sydenor.manager.data.api.AuthUserDto
import com.sydenor.manager.data.prefs.ThemePreferences
import com.sydenor.manager.data.repo.AuthRepository
import com.sydenor.manager.presentation.theme.ThemePreference

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Top-level view model. Exposes the session token and user as StateFlows.
 */
@HiltViewModel
class RootViewModel @Inject constructor(
    val auth: AuthRepository,
    private val themePreferences: ThemePreferences,
) : ViewModel() {

    /** Current session token, or null when there is no session. */
    val token: StateFlow<String?> = auth.token
        .stateIn(viewModelScope, SharingStarted.Eagerly, auth.token.value)

    /** Current authenticated user, or null when no session. */
    val user: StateFlow<AuthUserDto?> = auth.user
        .stateIn(viewModelScope, SharingStarted.Eagerly, auth.user.value)

    /** True while the startup bootstrap is still running. */
    val bootstrapping: StateFlow<Boolean> = auth.bootstrapping
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /** User's persisted theme preference. Defaults to Dark until loaded. */
    val theme: StateFlow<ThemePreference> = themePreferences.preference
        .stateIn(viewModelScope, SharingStarted.Eagerly, ThemePreference.Dark)

    /**
     * The bootstrap runs once per view model instance, in viewModelScope, so clearing the view
     * model cancels it if it has not finished. The flows above start eagerly, so they already
     * observe whatever it produces.
     */
    init {
        // Restore the cached session on start.
        viewModelScope.launch { auth.bootstrap() }
    }

    /**
     * Saves asynchronously. The UI sees the new value only through the theme flow, once the
     * preferences store emits it.
     */
    fun setTheme(pref: ThemePreference) {
        viewModelScope.launch { themePreferences.setPreference(pref) }
    }
}
