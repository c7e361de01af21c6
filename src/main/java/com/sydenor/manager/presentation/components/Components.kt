/*
 * Shared Jetpack Compose building blocks for the app's screens: a card, buttons, text fields,
 * status banners, form rows, a bottom-sheet picker, a delivery quote panel and a top bar. Each
 * composable reads its palette from alpineColors on entry, so all of them follow the current
 * theme. Apart from the picker's search query they keep no state: callers pass values in and get
 * changes back through callbacks such as onValueChange, onSelect, onSync or onClick. QuotePanel is
 * built from AlpineCard and the private QuoteRow, and PickerSheet reuses AlpineTextField for its
 * search box.
 */
package com.sydenor.manager.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sydenor.manager.R
import com.sydenor.manager.data.api.DeliveryQuote
import com.sydenor.manager.presentation.theme.alpineColors
import com.sydenor.manager.util.PAYMENT_STATUS_LABELS
import com.sydenor.manager.util.formatKes

@Composable
fun AlpineCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val c = alpineColors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(c.surface)
            .border(1.dp, c.border, RoundedCornerShape(12.dp))
            .padding(14.dp),
    ) { content() }
}

/**
 * The secondary flag picks an outlined button; otherwise a filled button in the primary colour is
 * used. fillMaxWidth is always appended to the caller's modifier. While loading, the button is
 * disabled and the title is replaced by a spinner, so taps during that time never reach onClick.
 */
@Composable
fun AlpineButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    enabled: Boolean = true,
    secondary: Boolean = false,
) {
    val c = alpineColors
    if (secondary) {
        OutlinedButton(
            onClick = onClick,
            modifier = modifier.fillMaxWidth(),
            enabled = enabled && !loading,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = c.text),
        ) {
            // The spinner here keeps the default indicator colour. The filled branch below sets it
            // to onPrimary so it stays visible on the primary container.
            if (loading) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                Text(title)
            }
        }
    } else {
        Button(
            onClick = onClick,
            modifier = modifier.fillMaxWidth(),
            enabled = enabled && !loading,
            colors = ButtonDefaults.buttonColors(
                containerColor = c.primary,
                contentColor = c.onPrimary,
            ),
        ) {
            if (loading) {
                CircularProgressIndicator(
                    Modifier.size(18.dp),
                    color = c.onPrimary,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(title, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/**
 * The field is controlled: it shows only what value holds, so the caller must store the text
 * received in onValueChange or typing has no visible effect. Masking with
 * PasswordVisualTransformation only changes what is drawn; onValueChange still receives the plain
 * text.
 */
@Composable
fun AlpineTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    password: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    singleLine: Boolean = true,
    disableAutofill: Boolean = false,
) {
    val c = alpineColors
    // Autocorrect stays off for passwords and when disableAutofill is set
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        modifier = modifier.fillMaxWidth(),
        singleLine = singleLine,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            autoCorrectEnabled = !disableAutofill && !password,
        ),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = c.text,
            unfocusedTextColor = c.text,
            focusedContainerColor = c.surface2,
            unfocusedContainerColor = c.surface2,
            cursorColor = c.primary,
            focusedBorderColor = c.primary,
            unfocusedBorderColor = c.border,
            focusedLabelColor = c.muted,
            unfocusedLabelColor = c.muted,
        ),
    )
}

/**
 * Each entry selects a background and foreground colour pair in AlertBanner.
 */
enum class BannerType { Error, Success, Warning }

@Composable
fun AlertBanner(message: String?, type: BannerType = BannerType.Error) {
    // Null, empty and whitespace-only messages render nothing, so a screen can pass its optional
    // error or status text straight in.
    if (message.isNullOrBlank()) return
    val c = alpineColors
    val (bg, fg) = when (type) {
        // Error builds its background from the danger colour at 15% alpha, while Success and
        // Warning use their own background colours.
        BannerType.Error -> c.danger.copy(alpha = 0.15f) to c.danger
        BannerType.Success -> c.successBg to c.success
        BannerType.Warning -> c.warningBg to c.warning
    }
    // The first padding sits outside the clip and acts as a bottom margin. The padding applied
    // after the background is inside the coloured box.
    Text(
        text = message,
        color = fg,
        fontSize = 14.sp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(bg)
            .padding(12.dp),
    )
}

@Composable
fun OnlineBanner(online: Boolean, pending: Int) {
    val c = alpineColors
    // Examples: online=false with pending=3 gives "Offline · 3 queued". online=true with pending=0
    // gives null, and the elvis return then shows no banner at all.
    val text = when {
        !online && pending > 0 -> "Offline · $pending queued"
        !online -> "Offline"
        pending > 0 -> "Online · $pending pending sync"
        else -> null
    } ?: return
    // The colour depends only on online: offline always uses the danger tone, and online with
    // pending work uses the warning tone.
    val bg = if (online) c.warningBg else c.danger.copy(alpha = 0.15f)
    val fg = if (online) c.warning else c.danger
    Text(
        text = text,
        color = fg,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .fillMaxWidth()
            .background(bg)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    )
}

@Composable
fun SyncStatusRow(pending: Int, loading: Boolean, onSync: () -> Unit) {
    val c = alpineColors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            when {
                // Zero or negative counts fall through to "Queue empty".
                pending > 0 -> "$pending queued"
                else -> "Queue empty"
            },
            color = c.muted,
            fontSize = 13.sp,
        )
        // The button is enabled only when something is queued and no sync is running.
        OutlinedButton(
            onClick = onSync,
            enabled = pending > 0 && !loading,
        ) {
            if (loading) {
                CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
            } else {
                Text("Sync now")
            }
        }
    }
}

/**
 * A read-only, field-like row whose tap is delegated to onClick. A null onClick makes the row
 * non-clickable and also hides the chevron. A null value shows the muted "Select…" placeholder,
 * and error swaps the border to the danger colour.
 */
@Composable
fun FormSelectRow(
    label: String,
    value: String?,
    onClick: (() -> Unit)?,
    error: Boolean = false,
    showChevron: Boolean = true,
) {
    val c = alpineColors
    val borderColor = if (error) c.danger else c.border
    // clickable is placed after background and before the inner padding, so the touch area and
    // ripple cover the whole padded, clipped row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, borderColor, RoundedCornerShape(10.dp))
            .background(c.surface2)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 14.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all remaining width, which pins the chevron to the
        // right edge even when the value is long.
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = c.muted, fontSize = 12.sp)
            Spacer(Modifier.height(2.dp))
            Text(
                value ?: "Select…",
                color = if (value != null) c.text else c.muted,
                fontWeight = FontWeight.Medium,
            )
        }
        if (showChevron && onClick != null) {
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = c.muted,
            )
        }
    }
}

/**
 * A single-line field for form values. error sets isError, which draws errorBorderColor (danger).
 * Unlike AlpineTextField, it has no password masking and leaves autocorrect at its default.
 */
@Composable
fun FormInputRow(
    label: String,
    value: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    suffix: String? = null,
    error: Boolean = false,
    onValueChange: (String) -> Unit,
) {
    val c = alpineColors
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        label = { Text(label) },
        trailingIcon = suffix?.let { s ->
            { Text(s, color = c.muted, modifier = Modifier.padding(end = 8.dp)) }
        },
        isError = error,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = c.text,
            unfocusedTextColor = c.text,
            focusedContainerColor = c.surface2,
            unfocusedContainerColor = c.surface2,
            cursorColor = c.primary,
            focusedBorderColor = c.primary,
            unfocusedBorderColor = c.border,
            errorBorderColor = c.danger,
            focusedLabelColor = c.muted,
            unfocusedLabelColor = c.muted,
        ),
    )
}

/**
 * Options are (id, label) pairs. Search matches labels only, while onSelect receives the id.
 * Selecting does not call onDismiss, so removing the sheet after a choice is the caller's job.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PickerSheet(
    title: String,
    options: List<Pair<String, String>>,
    searchable: Boolean,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val c = alpineColors
    // The query survives recomposition, but it starts empty again each time the sheet enters
    // composition.
    var query by remember { mutableStateOf("") }
    // Recomputed only when options or query change, using a case-insensitive substring match on
    // the label. Example: with [("1","North"),("2","South")], the query "ORT" keeps only North. A
    // blank query such as "  " returns the full list.
    val filtered = remember(options, query) {
        if (query.isBlank()) options
        else options.filter { it.second.contains(query, ignoreCase = true) }
    }
    // The sheet opens straight to full height instead of stopping at a half-expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = c.surface,
    ) {
        Text(
            title,
            color = c.text,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(16.dp, 8.dp),
        )
        // Without search the query stays empty, so filtered is always the whole list.
        if (searchable) {
            AlpineTextField(
                value = query,
                onValueChange = { query = it },
                label = "Search",
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
        Column(Modifier.padding(bottom = 24.dp)) {
            // The options sit in a plain Column, not a lazy list, so every entry is composed at
            // once.
            for ((id, label) in filtered) {
                Text(
                    label,
                    color = c.text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(id) }
                        .padding(16.dp, 14.dp),
                )
            }
        }
    }
}

@Composable
fun QuotePanel(quote: DeliveryQuote?, loading: Boolean) {
    // The panel is hidden only when there is no quote and nothing is loading. Loading with a null
    // quote still shows the card with a spinner.
    if (quote == null && !loading) return
    val c = alpineColors
    AlpineCard {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "Quote",
                color = c.accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // The label key is the quote's paymentStatus, or "no_price" when there is no quote. A
            // key with no label yields null, and then the badge is hidden, as it also is while
            // loading.
            val status = PAYMENT_STATUS_LABELS[quote?.paymentStatus ?: "no_price"]
            if (!loading && status != null) {
                Text(
                    status,
                    color = c.accent,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .border(1.dp, c.accent, RoundedCornerShape(999.dp))
                        .background(c.accentDim, RoundedCornerShape(999.dp))
                        .padding(horizontal = 10.dp, vertical = 3.dp),
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        if (loading) {
            CircularProgressIndicator(Modifier.size(24.dp), color = c.primary, strokeWidth = 2.dp)
        } else {
            // Here quote is non-null, because a null quote with loading false returned early
            // above. The safe calls only satisfy the nullable type.
            QuoteRow("Gross", formatKes(quote?.grossAmount), c.muted, c.text)
            QuoteRow("Advance", formatKes(quote?.advance), c.muted, c.text)
            // A 1dp-high box filled with the border colour acts as a divider before the balance
            // line.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .height(1.dp)
                    .background(c.border),
            )
            // Balance is emphasised: text-coloured bold label, accent-coloured value, and the
            // larger bold font from QuoteRow.
            QuoteRow("Balance", formatKes(quote?.balance), c.text, c.accent, bold = true)
            // The optional message line appears only when the quote carries one.
            quote?.message?.let {
                Text(it, color = c.muted, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp))
            }
        }
    }
}

/**
 * Places the label at the left and the value at the right. bold raises the value from 15sp to 17sp
 * and bolds both texts.
 */
@Composable
private fun QuoteRow(
    label: String,
    value: String,
    labelColor: androidx.compose.ui.graphics.Color,
    valueColor: androidx.compose.ui.graphics.Color,
    bold: Boolean = false,
) {
    Row(
        Modifier.fillMaxWidth().padding(bottom = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            label,
            color = labelColor,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
        )
        Text(
            value,
            color = valueColor,
            fontSize = if (bold) 17.sp else 15.sp,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.SemiBold,
        )
    }
}

/**
 * Shows the logo, a fixed title and an optional user-name line, and calls onSettings from the
 * overflow icon button.
 */
@Composable
fun AlpineTopBar(
    userName: String?,
    onSettings: () -> Unit,
) {
    val c = alpineColors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(c.surface)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A tint of Color.Unspecified keeps the drawable's own colours instead of tinting it a
        // single colour.
        Icon(
            painter = painterResource(R.drawable.ic_alpine_mark),
            contentDescription = null,
            tint = androidx.compose.ui.graphics.Color.Unspecified,
            modifier = Modifier.size(28.dp),
        )
        Spacer(Modifier.width(10.dp))
        // The weighted column takes the free width, which pushes the settings button to the far
        // end.
        Column(Modifier.weight(1f)) {
            Text("Ridgeview Roasters", color = c.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // The name line is left out when userName is null or blank.
            if (!userName.isNullOrBlank()) {
                Text(userName, color = c.muted, fontSize = 12.sp)
            }
        }
        IconButton(onClick = onSettings) {
            Icon(Icons.Default.MoreVert, contentDescription = "Settings", tint = c.muted)
        }
    }
}
