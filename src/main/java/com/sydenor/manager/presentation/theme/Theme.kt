/*
 * Turns a ThemePreference into one of two fixed palettes and exposes it twice: as AlpineColors
 * through LocalAlpineColors, and as a Material 3 color scheme built from a subset of the same
 * colors. Composables read the app palette through alpineColors, which finds the active palette
 * only inside AlpineTheme's content.
 */
package com.sydenor.manager.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

val DarkAlpine = AlpineColors(
    bg = Color(0xFF0D0D0D),
    surface = Color(0xFF171717),
    surface2 = Color(0xFF1F2228),
    border = Color(0xFF1F2228),
    text = Color(0xFFD8DFEE),
    muted = Color(0xFF9CA3AF),
    primary = Color(0xFF419EDD),
    primaryBright = Color(0xFF7EC4F0),
    accent = Color(0xFFF89624),
    accentDim = Color(0x26F89624),
    danger = Color(0xFFFF5E4D),
    success = Color(0xFF4ADE80),
    successBg = Color(0x1F4ADE80),
    warning = Color(0xFFF89624),
    warningBg = Color(0x1FF89624),
    onPrimary = Color(0xFFFFFFFF),
)

val LightAlpine = AlpineColors(
    bg = Color(0xFFFAFBFE),
    surface = Color(0xFFFFFFFF),
    surface2 = Color(0xFFF1F5F6),
    border = Color(0xFFE6EAED),
    text = Color(0xFF212B36),
    muted = Color(0xFF6B7280),
    primary = Color(0xFF419EDD),
    primaryBright = Color(0xFF2B8FD4),
    accent = Color(0xFFF89624),
    accentDim = Color(0x24F89624),
    danger = Color(0xFFE53E3E),
    success = Color(0xFF16A34A),
    successBg = Color(0x1A16A34A),
    warning = Color(0xFFD97706),
    warningBg = Color(0x1AD97706),
    onPrimary = Color(0xFFFFFFFF),
)

/**
 * A static local fits a value that rarely changes, because changing it recomposes the whole
 * provided subtree; with no provider, lookups get the dark palette.
 */
val LocalAlpineColors = staticCompositionLocalOf { DarkAlpine }

@Composable
fun AlpineTheme(
    preference: ThemePreference = ThemePreference.Dark,
    content: @Composable () -> Unit,
) {
    // Only System consults the device setting; since the default is Dark, callers that pass
    // nothing never follow the device.
    val darkMode = when (preference) {
        ThemePreference.Dark -> true
        ThemePreference.Light -> false
        ThemePreference.System -> isSystemInDarkTheme()
    }

    val alpine = if (darkMode) DarkAlpine else LightAlpine
    // Both branches map the same eight entries, and Material roles left out keep the chosen
    // builder's own defaults, so the builder must match darkMode.
    val scheme = if (darkMode) {
        darkColorScheme(
            primary = alpine.primary,
            onPrimary = alpine.onPrimary,
            secondary = alpine.accent,
            background = alpine.bg,
            onBackground = alpine.text,
            surface = alpine.surface,
            onSurface = alpine.text,
            error = alpine.danger,
        )
    } else {
        lightColorScheme(
            primary = alpine.primary,
            onPrimary = alpine.onPrimary,
            secondary = alpine.accent,
            background = alpine.bg,
            onBackground = alpine.text,
            surface = alpine.surface,
            onSurface = alpine.text,
            error = alpine.danger,
        )
    }

    // Wrapping MaterialTheme gives content a Material scheme and app palette drawn from the same
    // darkMode decision.
    CompositionLocalProvider(LocalAlpineColors provides alpine) {
        MaterialTheme(
            colorScheme = scheme,
            content = content,
        )
    }
}

/**
 * A composable getter, so it can be read only from composable code.
 */
val alpineColors: AlpineColors
    @Composable get() = LocalAlpineColors.current
