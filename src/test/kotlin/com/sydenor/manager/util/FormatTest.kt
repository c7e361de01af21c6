/*
 * Unit tests of the helpers: the offline quote from cached prices, the season of a date, the
 * choice of a delivery's farm, a farm's label and the mill lines built from kg per path.
 */
package com.sydenor.manager.util

import com.sydenor.manager.data.api.FarmDto
import com.sydenor.manager.data.api.FarmerDto
import com.sydenor.manager.data.api.MillLineDto
import com.sydenor.manager.data.api.SeasonDto
import com.sydenor.manager.data.api.StationPriceDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FormatTest {
    private val seasons = listOf(SeasonDto(1, "Long rains", "long"), SeasonDto(2, "Short rains", "short"))
    /**
     * Station 1 prices coffee type 1 at 82.5 a kg in the long season (id 1) and at 90 in the short
     * season (id 2); station 2 has no price.
     */
    private val prices = listOf(
        StationPriceDto(weighStationId = 1, seasonId = 1, coffeeTypeId = 1, pricePerKg = 82.5),
        StationPriceDto(weighStationId = 1, seasonId = 2, coffeeTypeId = 1, pricePerKg = 90.0),
    )

    /**
     * Every quote is for 10 kg of coffee type 1.
     */
    private fun quote(date: String = "2026-11-03", advance: Double, station: Long = 1) =
        estimateQuoteOffline(date, 10.0, 1, station, advance, prices, seasons)

    @Test
    fun offlineQuotePricesBySeasonClampsTheAdvanceAndNamesTheStatus() {
        // 12 May falls in the long season, so 10 × 82.5 = 825.
        assertEquals(825.0, quote("2026-05-12", 0.0).grossAmount!!, 0.0)
        // 3 November falls in the short season, so 10 × 90 = 900; with no advance the whole 900 is
        // due, and the status is unpaid.
        with(quote(advance = 0.0)) {
            assertEquals(900.0, grossAmount!!, 0.0)
            assertEquals(900.0, balance!!, 0.0)
            assertEquals("unpaid", paymentStatus)
        }
        with(quote(advance = 300.0)) {
            assertEquals(300.0, advance!!, 0.0)
            assertEquals(600.0, balance!!, 0.0)
            assertEquals("partially_paid", paymentStatus)
        }
        // An advance above the gross is cut to 900, which leaves a balance of 0.
        with(quote(advance = 5000.0)) {
            assertEquals(900.0, advance!!, 0.0)
            assertEquals(0.0, balance!!, 0.0)
            assertEquals("fully_paid", paymentStatus)
        }
        // A negative advance counts as none.
        assertEquals("unpaid", quote(advance = -50.0).paymentStatus)
        // Station 2 has no price, so there is no gross and the advance becomes 0.
        with(quote(advance = 100.0, station = 2)) {
            assertNull(grossAmount)
            assertEquals(0.0, advance!!, 0.0)
            assertEquals("no_price", paymentStatus)
            assertEquals("Offline estimate uses station defaults only.", message)
        }
    }

    @Test
    fun seasonIsLongFromAprilToJulyAndShortOtherwise() {
        assertEquals("long", resolveSeasonCode("2026-04-01"))
        // A full timestamp is accepted and judged by its date; 31 July is still the long season.
        assertEquals("long", resolveSeasonCode("2026-07-31T10:00:00Z"))
        assertEquals("short", resolveSeasonCode("2026-03-31"))
        assertEquals("short", resolveSeasonCode("2026-08-01"))
        // A date not written in ISO form gives null.
        assertNull(resolveSeasonCode("03/11/2026"))
    }

    @Test
    fun farmSelectionSkipsInactiveFarmsAndAsksOnlyWhenSeveralRemain() {
        val farmers = listOf(
            FarmerDto(1, "Several", farms = listOf(FarmDto(11), FarmDto(12), FarmDto(13, active = false))),
            FarmerDto(2, "One", farms = listOf(FarmDto(21), FarmDto(22, active = false))),
            FarmerDto(3, "None", farms = null),
        )
        // Farmer 1 keeps two active farms, so no farm is chosen and the user must pick one.
        with(resolveFarmSelection(farmers, 1, null)) {
            assertTrue(requiresSelection && hasFarms)
            assertNull(farmId)
            assertEquals(listOf(11L, 12L), farms.map { it.id })
        }
        assertEquals(12L, resolveFarmSelection(farmers, 1, 12).farmId)
        // The id of an inactive farm is not accepted as the choice.
        assertNull(resolveFarmSelection(farmers, 1, 13).farmId)
        // A single active farm is chosen without asking.
        with(resolveFarmSelection(farmers, 2, null)) {
            assertEquals(21L, farmId)
            assertFalse(requiresSelection)
        }
        assertFalse(resolveFarmSelection(farmers, 3, null).hasFarms)
        // A farmer with no farm list, and an id missing from the list, both give no farms.
        assertFalse(resolveFarmSelection(farmers, 9, null).hasFarms)
    }

    @Test
    fun farmLabelFallsBackFromNumberToPlaceToId() {
        assertEquals("KR-011", farmLabel(FarmDto(11, farmNumber = "KR-011", ward = "Ndumberi")))
        // A blank farm number falls back to ward and constituency; an empty ward falls further, to
        // the id.
        assertEquals("Ndumberi, Kiambu", farmLabel(FarmDto(11, farmNumber = " ", ward = "Ndumberi", constituency = "Kiambu")))
        assertEquals("Farm #11", farmLabel(FarmDto(11, ward = "")))
        assertEquals("—", farmLabel(null))
    }

    @Test
    fun millLinesOnlyForPositiveQuantities() {
        // Zero and negative quantities drop out, so yeast parchment and sinkers get no line.
        assertEquals(
            listOf(
                MillLineDto(path = "parchment", stage = "pulping", parchmentType = "natural", kg = 4.0),
                MillLineDto(path = "sort", stage = "drying", sortCategory = "floaters", kg = 2.0),
                MillLineDto(path = "fisi", stage = "drying", sortCategory = "fisi", kg = 1.5),
            ),
            buildMillLines(parchmentNatural = 4.0, parchmentYeast = 0.0, sinkers = -1.0, floaters = 2.0, fisi = 1.5),
        )
    }
}
