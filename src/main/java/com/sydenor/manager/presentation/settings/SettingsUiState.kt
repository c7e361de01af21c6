/*
 * Settings screen snapshot, whose defaults (Dark theme, no sync time, zero pending) are the
 * initial state.
 */
package com.sydenor.manager.presentation.settings

import com.sydenor.manager.presentation.theme.ThemePreference

data class SettingsUiState(
    val theme: ThemePreference = ThemePreference.Dark,
    val lastSync: String? = null,
    val pending: Int = 0,
)
