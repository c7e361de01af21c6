/*
 * Shows one card for sharing a delivery's PDF receipt, driven by the state flow of a Hilt-provided
 * ReceiptViewModel. Tapping the button calls share with the delivery id. The view model then
 * updates sharing and error, which changes the button label, its loading flag and the error
 * banner.
 */
package com.sydenor.manager.presentation.receipt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.sydenor.manager.presentation.components.AlertBanner
import com.sydenor.manager.presentation.components.AlpineButton
import com.sydenor.manager.presentation.components.AlpineCard
import com.sydenor.manager.presentation.components.BannerType
import com.sydenor.manager.presentation.theme.alpineColors

@Composable
fun ReceiptScreen(deliveryId: Long, viewModel: ReceiptViewModel = hiltViewModel()) {
    // collectAsState subscribes to the StateFlow and recomposes this function whenever the view
    // model publishes a new ReceiptUiState.
    val state by viewModel.state.collectAsState()
    val c = alpineColors
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        AlpineCard {
            Text("Delivery receipt #$deliveryId", color = c.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text("Download and share the PDF receipt with the farmer.", color = c.muted, modifier = Modifier.padding(bottom = 16.dp))
            // state.error is null until a share attempt fails, and it is cleared again when the
            // next attempt starts.
            AlertBanner(message = state.error, BannerType.Error)
            // While sharing is true the label reads Preparing… and loading is set. The click
            // lambda is remembered, keyed on viewModel and deliveryId, so it is rebuilt only when
            // either of these changes.
            AlpineButton(
                title = if (state.sharing) "Preparing…" else "Share PDF receipt",
                onClick = remember(viewModel, deliveryId) { { viewModel.share(deliveryId) } },
                loading = state.sharing,
            )
        }
    }
}
