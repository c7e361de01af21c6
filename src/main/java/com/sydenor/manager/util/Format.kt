/*
 * Holds shared display and offline-calculation helpers, which all format money and weights through
 * one two-decimal en-KE formatter. Active-farm filtering feeds resolveFarmSelection, and the
 * month-based season code feeds estimateQuoteOffline's price lookup. Processing quantities are
 * turned into mill lines.
 */
package com.sydenor.manager.util

import com.sydenor.manager.data.api.DeliveryQuote
import com.sydenor.manager.data.api.FarmDto
import com.sydenor.manager.data.api.FarmerDto
import com.sydenor.manager.data.api.MillLineDto
import com.sydenor.manager.data.api.SeasonDto
import com.sydenor.manager.data.api.StationPriceDto
import java.text.NumberFormat
import java.time.LocalDate
import java.util.Locale

/** Number format for the en-KE locale with exactly two fraction digits. */
private val kesFormat: NumberFormat = NumberFormat.getNumberInstance(Locale("en", "KE")).apply {
    minimumFractionDigits = 2
    maximumFractionDigits = 2
}

/**
 * Parsed months 4 to 7 give the season code "long", and every other month gives "short".
 */
private val longMonths = setOf(4, 5, 6, 7)

fun formatKes(amount: Double?): String {
    if (amount == null) return "—"
    return "KES ${kesFormat.format(amount)}"
}

/**
 * Unlike formatKes, null shows as 0.00 rather than a dash; for example, 12.5 becomes 12.50.
 */
fun formatKg(value: Double?): String = kesFormat.format(value ?: 0.0)

/** Today as ISO yyyy-MM-dd in the device default zone. */
fun todayIsoDate(): String = LocalDate.now().toString()

/** Display label for a farm: its number, else ward and constituency, else its id. */
fun farmLabel(farm: FarmDto?): String {
    if (farm == null) return "—"
    farm.farmNumber?.takeIf { it.isNotBlank() }?.let { return it }
    val parts = listOfNotNull(farm.ward, farm.constituency).filter { it.isNotBlank() }
    return if (parts.isNotEmpty()) parts.joinToString(", ") else "Farm #${farm.id}"
}

fun activeFarms(farmers: List<FarmerDto>, farmerId: Long?): List<FarmDto> {
    if (farmerId == null) return emptyList()
    val farmer = farmers.firstOrNull { it.id == farmerId } ?: return emptyList()
    // A null active flag counts as active, so only an explicit false excludes a farm. A null farm
    // list yields an empty list.
    return farmer.farms?.filter { it.active != false } ?: emptyList()
}

fun resolveFarmSelection(
    farmers: List<FarmerDto>,
    farmerId: Long?,
    currentFarmId: Long?,
): FarmSelection {
    val farms = activeFarms(farmers, farmerId)
    if (farms.size == 1) return FarmSelection(farms[0].id, farms, false, true)
    if (farms.isEmpty()) return FarmSelection(null, farms, false, false)
    // With two or more farms, the previous choice survives only if it is still listed; otherwise
    // farmId is null while requiresSelection is true.
    val valid = currentFarmId?.takeIf { id -> farms.any { it.id == id } }
    return FarmSelection(valid, farms, true, true)
}

fun resolveSeasonCode(dateIso: String): String? {
    return try {
        // Only the yyyy-MM-dd prefix is parsed, so a trailing time part is ignored. Any parse
        // failure returns null.
        val month = LocalDate.parse(dateIso.take(10)).monthValue
        if (month in longMonths) "long" else "short"
    } catch (e: Exception) { null }
}

/**
 * Estimates a delivery quote from cached station prices and seasons. The paid amount is the
 * advance, clamped between zero and the gross amount.
 */
fun estimateQuoteOffline(
    deliveredAt: String,
    kg: Double,
    coffeeTypeId: Long,
    stationId: Long,
    advance: Double,
    stationPrices: List<StationPriceDto>,
    seasons: List<SeasonDto>,
): DeliveryQuote {
    val season = resolveSeasonCode(deliveredAt)
    val seasonRow = seasons.firstOrNull { it.code == season }
    val price = stationPrices.firstOrNull {
        it.weighStationId == stationId &&
            it.seasonId == seasonRow?.id &&
            it.coffeeTypeId == coffeeTypeId
    }?.pricePerKg
    // Gross is rounded to cents: 12.5 kg at 60.0 per kg gives round(75000) / 100 = 750.0.
    val gross = price?.let { kotlin.math.round(kg * it * 100) / 100.0 }
    // The advance is clamped into 0..gross, so an advance of 900 against a gross of 750 records
    // 750. Without a price, paid becomes 0.
    val paid = minOf(maxOf(0.0, advance), gross ?: 0.0)
    // Balance stays null without a price. Because paid never exceeds gross, the balance is never
    // negative.
    val balance = gross?.let { kotlin.math.round((it - paid) * 100) / 100.0 }
    // Order matters here: a missing or non-positive gross reports no_price before any advance is
    // considered.
    val status = when {
        gross == null || gross <= 0 -> "no_price"
        paid <= 0 -> "unpaid"
        (balance ?: 0.0) > 0 -> "partially_paid"
        else -> "fully_paid"
    }
    return DeliveryQuote(
        pricePerKg = price,
        grossAmount = gross,
        advance = paid,
        balance = balance,
        paymentStatus = status,
        message = if (price == null) "Offline estimate uses station defaults only." else null,
    )
}

val PAYMENT_STATUS_LABELS: Map<String, String> = mapOf(
    "no_price" to "No price",
    "unpaid" to "Unpaid",
    "partially_paid" to "Partially paid",
    "fully_paid" to "Fully paid",
)

/** Builds one mill line per positive quantity. */
fun buildMillLines(
    parchmentNatural: Double,
    parchmentYeast: Double,
    sinkers: Double,
    floaters: Double,
    fisi: Double,
): List<MillLineDto> {
    // Quantities of zero or below are omitted, and the output follows the parameter order.
    val out = mutableListOf<MillLineDto>()
    if (parchmentNatural > 0) out.add(
        MillLineDto(stage = "pulping", path = "parchment", parchmentType = "natural", kg = parchmentNatural)
    )
    if (parchmentYeast > 0) out.add(
        MillLineDto(stage = "pulping", path = "parchment", parchmentType = "yeast_bacteria", kg = parchmentYeast)
    )
    if (sinkers > 0) out.add(MillLineDto(stage = "drying", path = "sort", sortCategory = "sinkers", kg = sinkers))
    if (floaters > 0) out.add(MillLineDto(stage = "drying", path = "sort", sortCategory = "floaters", kg = floaters))
    if (fisi > 0) out.add(MillLineDto(stage = "drying", path = "fisi", sortCategory = "fisi", kg = fisi))
    return out
}
