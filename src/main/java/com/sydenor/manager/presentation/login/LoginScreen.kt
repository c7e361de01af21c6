/*
 * Draws the sign-in form from LoginViewModel's state and sends every edit and the button press
 * back to it. The view model owns all values, so the screen keeps no state of its own; heading,
 * error banner, fields and button are stacked in one column centred vertically.
 */
package com.sydenor.manager.presentation.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sydenor.manager.presentation.components.AlertBanner
import com.sydenor.manager.presentation.components.AlpineButton
import com.sydenor.manager.presentation.components.AlpineTextField
import com.sydenor.manager.presentation.components.BannerType
import com.sydenor.manager.presentation.theme.alpineColors

@Composable
fun LoginScreen(viewModel: LoginViewModel = hiltViewModel()) {
    // Each new LoginUiState recomposes the form, so typed text, the error and the spinner follow
    // the view model.
    val state by viewModel.state.collectAsState()
    val c = alpineColors

    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center) {
        Text("Ridgeview Roasters", color = c.text, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text("Sign in to the field app", color = c.muted, modifier = Modifier.padding(bottom = 20.dp))
        // Receives state.error, which is null until a sign-in fails and is cleared again when the
        // next attempt starts.
        AlertBanner(state.error, BannerType.Error)
        // A controlled field: each keystroke goes through setEmail and comes back as state.email;
        // autofill is turned off for it.
        AlpineTextField(state.email, viewModel::setEmail, "Email", keyboardType = KeyboardType.Email, disableAutofill = true)
        Spacer(Modifier.height(8.dp))
        // Same round trip through setPassword, with password set for this field.
        AlpineTextField(state.password, viewModel::setPassword, "Password", password = true)
        Spacer(Modifier.height(16.dp))
        // state.loading is true from the start of login until it succeeds or fails.
        AlpineButton("Sign in", viewModel::login, loading = state.loading)
    }
}
