package com.sydenor.manager.presentation.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Bottom-nav model.
 */
data class TabItem(
    val dest: Dest,
    val label: String,
    val icon: ImageVector,
)
