/*
 * Renders the mill receipt form for one batch and sends every edit and action back to
 * MillViewModel. The screen reads one state object from viewModel.state, collected as Compose
 * state, so each new value recomposes the whole form. Each input row passes viewModel.update a
 * lambda that copies the current state and replaces a single field, leaving the other fields as
 * they are. The save button calls save and the sync row calls syncNow, while the online, pending,
 * submitting and syncing flags only change what is shown.
 */
package com.sydenor.manager.presentation.mill

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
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
import com.sydenor.manager.presentation.components.BannerType
import com.sydenor.manager.presentation.components.FormInputRow
import com.sydenor.manager.presentation.components.OnlineBanner
import com.sydenor.manager.presentation.components.SyncStatusRow
import com.sydenor.manager.presentation.theme.alpineColors

@Composable
fun MillScreen(viewModel: MillViewModel = hiltViewModel()) {
  // Every field read below comes from this one snapshot, so a single composition never mixes
  // values from two different states.
  val state by viewModel.state.collectAsState()
  val c = alpineColors

  // The online banner sits outside the scrolling column, so it stays in view while the form
  // scrolls.
  Column(Modifier.fillMaxSize()) {
    OnlineBanner(state.online, state.pending)
    // weight(1f) gives this column the height left over after the banner, which gives
    // verticalScroll a bounded height to scroll within.
    Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
      AlertBanner(state.message, BannerType.Success)
      AlertBanner(state.error, BannerType.Error)

      Text("Mill receipt", color = c.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
      Spacer(Modifier.height(12.dp))

      Text("Batch", color = c.muted, fontWeight = FontWeight.SemiBold)
      // The callback hands update a transform rather than a whole new state, and the transform
      // changes only outturnNumber; every row below follows the same pattern for its own field.
      FormInputRow("Outturn", state.outturnNumber, onValueChange = { v -> viewModel.update { it.copy(outturnNumber = v) } })
      FormInputRow("Received", state.receivedAt, onValueChange = { v -> viewModel.update { it.copy(receivedAt = v) } })

      FormInputRow("Mill receipt", state.receiptKg, suffix = "kg", keyboardType = KeyboardType.Decimal,
        onValueChange = { v -> viewModel.update { it.copy(receiptKg = v) } })
      FormInputRow("Station ref.", state.stationReferenceKg, suffix = "kg", keyboardType = KeyboardType.Decimal,
        onValueChange = { v -> viewModel.update { it.copy(stationReferenceKg = v) } })
      FormInputRow("Pulping", state.pulpingKg, suffix = "kg", keyboardType = KeyboardType.Decimal,
        onValueChange = { v -> viewModel.update { it.copy(pulpingKg = v) } })
      FormInputRow("Drying", state.dryingKg, suffix = "kg", keyboardType = KeyboardType.Decimal,
        onValueChange = { v -> viewModel.update { it.copy(dryingKg = v) } })

      Spacer(Modifier.height(8.dp))
      Text("Parchment", color = c.muted, fontWeight = FontWeight.SemiBold)
      FormInputRow("Natural", state.parchmentNatural, suffix = "kg", keyboardType = KeyboardType.Decimal,
        onValueChange = { v -> viewModel.update { it.copy(parchmentNatural = v) } })
      FormInputRow("Yeast/Bacteria", state.parchmentYeast, suffix = "kg", keyboardType = KeyboardType.Decimal,
        onValueChange = { v -> viewModel.update { it.copy(parchmentYeast = v) } })

      Spacer(Modifier.height(8.dp))
      Text("Dry sort", color = c.muted, fontWeight = FontWeight.SemiBold)
      FormInputRow("Sinkers", state.sinkers, suffix = "kg", keyboardType = KeyboardType.Decimal,
        onValueChange = { v -> viewModel.update { it.copy(sinkers = v) } })
      FormInputRow("Floaters", state.floaters, suffix = "kg", keyboardType = KeyboardType.Decimal,
        onValueChange = { v -> viewModel.update { it.copy(floaters = v) } })
      FormInputRow("Fisi", state.fisi, suffix = "kg", keyboardType = KeyboardType.Decimal,
        onValueChange = { v -> viewModel.update { it.copy(fisi = v) } })

      Spacer(Modifier.height(12.dp))
      AlpineButton(
        title = when {
          state.submitting -> "Saving…"
          state.online -> "Save mill batch"
          else -> "Queue offline"
        },
        onClick = viewModel::save,
        loading = state.submitting,
      )
      // The sync row sits inside the scrolling column, after the save button, and gets the pending
      // and syncing values together with syncNow as its action.
      SyncStatusRow(state.pending, state.syncing, viewModel::syncNow)
    }
  }
}
