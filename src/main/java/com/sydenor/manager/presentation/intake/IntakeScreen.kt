/*
 * Renders the delivery intake form from the state flow of an IntakeViewModel and sends every edit,
 * picker choice, save and sync request back to that view model. The screen holds no state of its
 * own: each recomposition reads the latest state and derives the farm selection from the farmer
 * list and the chosen ids. Tapping a select row stores a picker key through openPicker, and the
 * when block at the end shows the matching sheet. Each sheet turns ids into strings for its
 * options and parses the chosen string back to a Long before calling the matching select method.
 */
package com.sydenor.manager.presentation.intake

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sydenor.manager.presentation.components.AlertBanner
import com.sydenor.manager.presentation.components.AlpineButton
import com.sydenor.manager.presentation.components.AlpineCard
import com.sydenor.manager.presentation.components.BannerType
import com.sydenor.manager.presentation.components.FormInputRow
import com.sydenor.manager.presentation.components.FormSelectRow
import com.sydenor.manager.presentation.components.OnlineBanner
import com.sydenor.manager.presentation.components.PickerSheet
import com.sydenor.manager.presentation.components.QuotePanel
import com.sydenor.manager.presentation.components.SyncStatusRow
import com.sydenor.manager.presentation.theme.alpineColors
import com.sydenor.manager.util.activeFarms
import com.sydenor.manager.util.farmLabel
import com.sydenor.manager.util.resolveFarmSelection

/**
 * Delivery intake form with pickers for farmer, farm, station and produce,
 * plus weight, advance, a price quote and the offline sync status.
 */
@Composable
fun IntakeScreen(
    onOpenReceipt: (Long) -> Unit,
    viewModel: IntakeViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every new state, so the derived farm values below
    // are recomputed each time.
    val state by viewModel.state.collectAsState()
    val c = alpineColors
    // Only hasFarms and requiresSelection from this result are read, and they decide whether the
    // farm row is shown and whether it is clickable.
    val farmSel = resolveFarmSelection(state.farmers, state.farmerId, state.farmId)
    // The same list feeds both the farm row label and the farm picker options, so the two always
    // agree.
    val farmList = activeFarms(state.farmers, state.farmerId)

    // The online banner stays fixed at the top, and the inner column takes the remaining height
    // through weight(1f).
    Column(modifier = Modifier.fillMaxSize()) {
        OnlineBanner(online = state.online, pending = state.pending)
        // Padding comes after verticalScroll, so it belongs to the scrolled content and scrolls
        // with it.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
        ) {
            AlertBanner(state.error, BannerType.Error)
            AlertBanner(state.message, BannerType.Success)

            // The receipt card appears only while receiptId is non-null, and the captured id is
            // what onOpenReceipt receives.
            state.receiptId?.let { id ->
                AlpineCard {
                    Text("Receipt for delivery #$id", color = c.text, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    AlpineButton("Share PDF receipt", onClick = { onOpenReceipt(id) })
                }
                Spacer(Modifier.height(12.dp))
            }

            // value is null when no farmer matches farmerId; the error key "farmer_id" is a field
            // name and is separate from the picker key "farmer".
            FormSelectRow(
                label = "Farmer",
                value = state.farmers.firstOrNull { it.id == state.farmerId }?.name,
                onClick = { viewModel.openPicker("farmer") },
                error = "farmer_id" in state.invalid,
            )
            // The farm row stays hidden until a farmer is chosen and the selection reports farms.
            if (state.farmerId != null && farmSel.hasFarms) {
                val selected = state.farmId
                // Falls back to the first active farm when nothing matches the selection.
                val label = farmList.firstOrNull { it.id == selected }?.let { farmLabel(it) }
                    ?: farmList.firstOrNull()?.let { farmLabel(it) }
                // When no selection is required, onClick is null and the chevron is hidden, so the
                // row only displays the fallback label. For example, with farmId null and farms
                // [A, B], the row shows A's label.
                FormSelectRow(
                    label = "Farm",
                    value = label,
                    onClick = if (farmSel.requiresSelection) ({ viewModel.openPicker("farm") }) else null,
                    showChevron = farmSel.requiresSelection,
                    error = "farm_id" in state.invalid,
                )
            }
            FormSelectRow(
                label = "Station",
                value = state.stations.firstOrNull { it.id == state.stationId }?.name,
                onClick = { viewModel.openPicker("station") },
                error = "weigh_station_id" in state.invalid,
            )
            // Produce has no error flag, and it opens its picker with the key "coffee".
            FormSelectRow(
                label = "Produce",
                value = state.coffeeTypes.firstOrNull { it.id == state.coffeeTypeId }?.name,
                onClick = { viewModel.openPicker("coffee") },
            )
            // The date is kept as the raw typed string.
            FormInputRow(
                label = "Delivered at (YYYY-MM-DD)",
                value = state.deliveredAt,
                onValueChange = viewModel::setDeliveredAt,
            )
            // Weight and advance are passed on as text on every keystroke, and the decimal
            // keyboard only affects the input method.
            FormInputRow(
                label = "Weight",
                value = state.kg,
                onValueChange = viewModel::setKg,
                keyboardType = KeyboardType.Decimal,
                suffix = "kg",
                error = "kg" in state.invalid,
            )
            FormInputRow(
                label = "Advance",
                value = state.advance,
                onValueChange = viewModel::setAdvance,
                keyboardType = KeyboardType.Decimal,
            )
            Spacer(Modifier.height(8.dp))
            QuotePanel(state.quote, state.quoteLoading)
            Spacer(Modifier.height(8.dp))
            // Label shows whether the delivery is saved now or queued while offline.
            AlpineButton(
                title = if (state.submitting) "Saving…" else if (state.online) "Save delivery" else "Queue offline",
                onClick = viewModel::save,
                loading = state.submitting,
            )
            // The trailing lambda is the sync action, so a manual sync starts here.
            SyncStatusRow(state.pending, state.syncing) { viewModel.syncNow() }
        }
    }

    // Sheets are drawn after the scrolling column, and any key other than these four shows no
    // sheet. Each option pairs id.toString() with a label, and onSelect parses that string back
    // with toLong.
    when (state.picker) {
        "farmer" -> PickerSheet(
            title = "Select farmer",
            options = state.farmers.map { it.id.toString() to it.name },
            searchable = true,
            onSelect = { viewModel.selectFarmer(it.toLong()) },
            onDismiss = viewModel::closePicker,
        )
        "farm" -> PickerSheet(
            title = "Select farm",
            options = farmList.map { it.id.toString() to farmLabel(it) },
            searchable = false,
            onSelect = { viewModel.selectFarm(it.toLong()) },
            onDismiss = viewModel::closePicker,
        )
        "station" -> PickerSheet(
            title = "Select station",
            options = state.stations.map { it.id.toString() to it.name },
            searchable = false,
            onSelect = { viewModel.selectStation(it.toLong()) },
            onDismiss = viewModel::closePicker,
        )
        "coffee" -> PickerSheet(
            title = "Select produce",
            options = state.coffeeTypes.map { it.id.toString() to it.name },
            searchable = false,
            onSelect = { viewModel.selectCoffee(it.toLong()) },
            onDismiss = viewModel::closePicker,
        )
    }
}
