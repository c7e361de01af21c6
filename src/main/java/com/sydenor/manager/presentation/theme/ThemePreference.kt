/*
 * Selects AlpineTheme's palette; System follows the device's dark-mode setting.
 */
package com.sydenor.manager.presentation.theme

enum class ThemePreference { Light, Dark, System }
