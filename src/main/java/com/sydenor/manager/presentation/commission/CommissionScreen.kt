/*
 * Shows a scrollable commission summary built from the view model's state. Each new state value
 * redraws the column: an error banner, then either a loading message or the content. The content
 * is the unpaid total card, an optional last-payout card and one card per recent unpaid delivery
 * line. Missing data falls back to fixed defaults rather than hiding the cards.
 */
package com.sydenor.manager.presentation.commission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sydenor.manager.presentation.components.AlertBanner
import com.sydenor.manager.presentation.components.AlpineCard
import com.sydenor.manager.presentation.components.BannerType
import com.sydenor.manager.presentation.theme.alpineColors
import com.sydenor.manager.util.formatKes

@Composable
fun CommissionScreen(viewModel: CommissionViewModel = hiltViewModel()) {
    // collectAsState turns the view model's state stream into Compose state, so every emitted
    // value recomposes this screen.
    val state by viewModel.state.collectAsState()
    val c = alpineColors
    val data = state.data
    // orEmpty means null data gives an empty list: the "Recent unpaid lines" heading still shows,
    // with no cards under it.
    val lines = data?.recentUnpaidLines.orEmpty()

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner sits outside the loading branch, so an error is passed to it both while
        // loading and after.
        AlertBanner(state.error, BannerType.Error)

        when {
            // While loading is true, every card is hidden, even if data from an earlier state is
            // present.
            state.loading -> Text("Loading…", color = c.muted)
            else -> {
                AlpineCard {
                    Text("Unpaid commission", color = c.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    Text(formatKes(data?.unpaidTotal), color = c.accent, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                    // With null data the count falls back to 0, so the card reads "0 delivery
                    // line(s)".
                    Text("${data?.unpaidLineCount ?: 0} delivery line(s)", color = c.muted)
                }
                // The payout card and the spacer above it appear only when lastPayment is
                // non-null.
                data?.lastPayment?.let { lp ->
                    Spacer(Modifier.height(12.dp))
                    AlpineCard {
                        Text("Last payout", color = c.text, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(6.dp))
                        Text("${lp.periodStart} – ${lp.periodEnd}", color = c.text)
                        Text("Balance: ${formatKes(lp.balance)}", color = c.text, modifier = Modifier.padding(top = 4.dp))
                    }
                }
                Spacer(Modifier.height(16.dp))
                Text("Recent unpaid lines", color = c.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                // Lines are drawn with a plain forEach inside the scrolling column, not a lazy
                // list, so every line is composed at once.
                lines.forEach { line ->
                    AlpineCard(modifier = Modifier.padding(bottom = 8.dp)) {
                        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
                            Text(line.delivery?.farmer?.name ?: "Farmer", color = c.text)
                            Text(formatKes(line.commissionAmount), color = c.text, fontWeight = FontWeight.Bold)
                        }
                        // If kg and coffeeType are both null, this reads "0 kg · Cherry".
                        Text("${line.kg ?: 0} kg · ${line.coffeeType?.name ?: "Cherry"}", color = c.muted, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp))
                    }
                }
            }
        }
    }
}
