/*
 * Holds the sixteen named colors of one app palette; Theme.kt defines a dark and a light instance
 * and publishes the active one to composables.
 */
package com.sydenor.manager.presentation.theme

import androidx.compose.ui.graphics.Color

data class AlpineColors(
    val bg: Color,
    val surface: Color,
    val surface2: Color,
    val border: Color,
    val text: Color,
    val muted: Color,
    val primary: Color,
    val primaryBright: Color,
    val accent: Color,
    val accentDim: Color,
    val danger: Color,
    val success: Color,
    val successBg: Color,
    val warning: Color,
    val warningBg: Color,
    val onPrimary: Color,
)
