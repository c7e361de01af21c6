/*
 * Two Compose screens show farmer payment data from the state flows of view models that Hilt
 * provides: a searchable list of farmer balances and a payment summary for one farmer. The list
 * filters farmers in memory by name and passes a tapped farmer's id out through onOpenFarmer. The
 * detail screen asks its view model to load the given id. Both screens show an error banner from
 * state.error and show loading text in place of their content while state.loading is true.
 */
package com.sydenor.manager.presentation.farmers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer
import androidx.hilt.navigation.compose.hiltViewModel
import com.sydenor.manager.presentation.components.AlertBanner
import com.sydenor.manager.presentation.components.AlpineCard
import com.sydenor.manager.presentation.components.AlpineTextField
import com.sydenor.manager.presentation.components.BannerType
import com.sydenor.manager.presentation.theme.alpineColors
import com.sydenor.manager.util.formatKes
import com.sydenor.manager.util.formatKg

@Composable
fun FarmersScreen(onOpenFarmer: (Long) -> Unit, viewModel: FarmersViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    val colors = alpineColors
    // The filter reruns only when the farmer list or the query changes. A blank query such as "  "
    // keeps every farmer. Otherwise the match is a case-insensitive substring, so "ann" matches
    // "Joanne".
    val filtered = remember(state.farmers, state.query) {
        if (state.query.isBlank()) state.farmers else state.farmers.filter { it.name.contains(state.query, ignoreCase = true) }
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Farmer balances", color = colors.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        // Each edit goes to the view model. The new state.query then flows back here and changes
        // the filtered list above.
        AlpineTextField(state.query, viewModel::setQuery, "Search farmer…")
        Spacer(Modifier.height(8.dp))
        AlertBanner(state.error, BannerType.Error)
        if (state.loading) {
            Text("Loading…", color = colors.muted)
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keying by id keeps each row tied to its farmer as filtering adds and removes
                // rows. Compose needs these keys to be unique within the list.
                items(filtered, key = { it.id }) { farmer ->
                    AlpineCard(modifier = Modifier.fillMaxWidth().clickable { onOpenFarmer(farmer.id) }) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Column {
                                Text(farmer.name, color = colors.text, fontWeight = FontWeight.SemiBold)
                                // The phone line is drawn only when a phone is present.
                                farmer.phone?.let { Text(it, color = colors.muted) }
                            }
                            Text(formatKes(farmer.totalOutstanding), color = colors.accent, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun FarmerDetailScreen(farmerId: Long, viewModel: FarmerDetailViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    val colors = alpineColors
    // The effect runs load on first composition and again only when farmerId changes, not on every
    // recomposition.
    LaunchedEffect(farmerId) { viewModel.load(farmerId) }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        AlertBanner(state.error, BannerType.Error)
        if (state.loading) {
            Text("Loading…", color = colors.muted)
        } else {
            // If loading has finished and detail is still null, only the banner is shown.
            state.detail?.let { detail ->
                AlpineCard {
                    Text("Payment summary", color = colors.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    // This shows the farmerId argument, not a value read from detail.
                    Text("Farmer ID: $farmerId", color = colors.muted, modifier = Modifier.padding(bottom = 4.dp))
                    Text("Total kg delivered: ${formatKg(detail.totalKgDelivered)}", color = colors.text)
                    Spacer(Modifier.height(8.dp))
                    Text("Total paid: ${formatKes(detail.totalPaid)}", color = colors.text)
                    Spacer(Modifier.height(8.dp))
                    // The totalOutstanding value is used when present, and detail.balance is used
                    // when it is null.
                    Text("Outstanding: ${formatKes(detail.totalOutstanding ?: detail.balance)}", color = colors.accent, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    // A null count is shown as 0.
                    Text("Unpaid deliveries: ${detail.unpaidDeliveryCount ?: 0}", color = colors.text)
                }
            }
        }
    }
}
