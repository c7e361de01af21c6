package com.sydenor.manager.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.sydenor.manager.presentation.theme.ThemePreference
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// DataStore Preferences file holding the theme setting.
//
// Key
//   "theme_preference" -> "dark" | "light" | "system"
//
// Default
//   When unset, the preference reads as dark.

private val Context.dataStore by preferencesDataStore(name = "theme_prefs")

@Singleton
class ThemePreferences @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // This key name is persisted on disk; changing it orphans every saved choice, which then reads
    // as Dark.
    private val key = stringPreferencesKey("theme_preference")

    /**
     * Flow emits the current theme preference on subscribe and on every change.
     * Never null — falls back to [ThemePreference.Dark] if the DataStore key has
     * never been set yet or holds an unknown value.
     */
    val preference: Flow<ThemePreference> = context.dataStore.data.map { prefs ->
        when (prefs[key]) {
            "light"  -> ThemePreference.Light
            "system" -> ThemePreference.System
            else     -> ThemePreference.Dark
        }
    }

    /**
     * Suspending — wraps DataStore.edit and stores the preference as its
     * lowercase name.
     */
    suspend fun setPreference(value: ThemePreference) {
        // Stores the lowercase enum name, which must match the strings read by preference;
        // renaming an entry makes previously saved values read as Dark.
        context.dataStore.edit { prefs ->
            prefs[key] = value.name.lowercase()
        }
    }
}
