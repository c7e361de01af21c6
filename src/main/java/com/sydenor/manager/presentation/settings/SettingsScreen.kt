/*
 * Renders the settings page from the state flow of SettingsViewModel: app version, last sync time,
 * pending delivery count, theme choice and sign-out. Each theme chip forwards its choice to
 * viewModel.setTheme, and the screen then recomposes when the flow emits, which moves the
 * highlighted border. Sign-out passes onLoggedOut to viewModel.logout instead of calling it
 * directly.
 */
package com.sydenor.manager.presentation.settings

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sydenor.manager.presentation.components.AlpineButton
import com.sydenor.manager.presentation.components.AlpineCard
import com.sydenor.manager.presentation.theme.ThemePreference
import com.sydenor.manager.presentation.theme.alpineColors
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
fun SettingsScreen(
    onLoggedOut: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // Every new state emission recomposes the whole column, so all three cards always reflect the
    // same snapshot.
    val state by viewModel.state.collectAsState()
    val c = alpineColors

    // Padding comes after verticalScroll, so the 16dp inset is part of the scrolled content rather
    // than a fixed frame.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        AlpineCard {
            Text("App version", color = c.muted, fontSize = 13.sp); Text("1.0.1", color = c.text, modifier = Modifier.padding(bottom = 12.dp))
            Text("Last synced", color = c.muted, fontSize = 13.sp)
            // Falls back to the raw timestamp when it cannot be parsed
            Text(state.lastSync?.let {
                // Instant.parse accepts only ISO-8601 instants with a zone offset, and the result
                // is shown in the device zone in the locale's medium style. A null lastSync skips
                // this and shows a dash.
                runCatching { Instant.parse(it).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)) }.getOrDefault(it)
            } ?: "—", color = c.text, modifier = Modifier.padding(bottom = 12.dp))
            Text("Pending deliveries", color = c.muted, fontSize = 13.sp); Text("${state.pending}", color = c.text)
        }
        Spacer(Modifier.height(12.dp))
        AlpineCard {
            Text("Theme", color = c.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip is active only when state.theme equals its value, so at most one chip
                // is highlighted.
                ThemeChip("Dark", state.theme == ThemePreference.Dark) { viewModel.setTheme(ThemePreference.Dark) }
                ThemeChip("Light", state.theme == ThemePreference.Light) { viewModel.setTheme(ThemePreference.Light) }
                ThemeChip("System", state.theme == ThemePreference.System) { viewModel.setTheme(ThemePreference.System) }
            }
        }
        Spacer(Modifier.height(16.dp))
        AlpineButton("Sign out", { viewModel.logout(onLoggedOut) }, secondary = true)
    }
}

/**
 * A tappable label whose border uses the primary color when active and the plain border color
 * otherwise; clip precedes clickable so the touch ripple stays inside the rounded shape, and
 * padding follows it so the whole padded area responds to taps.
 */
@Composable
private fun ThemeChip(label: String, active: Boolean, onClick: () -> Unit) {
    val c = alpineColors
    Text(
        label,
        color = c.text,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, if (active) c.primary else c.border, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp)
    )
}
