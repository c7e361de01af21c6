/*
 * Records deliveries through the intake tab, online and offline, and checks quotes, queued counts,
 * sync and form validation.
 */
package com.sydenor.manager

import com.sydenor.manager.host.setOnline
import java.time.LocalDate
import org.junit.Assert.assertTrue
import org.junit.Test

class IntakeTest : AppTest() {
    @Test
    fun recordsADeliveryOnlineAndShowsItsReceipt() {
        signIn()
        fillDelivery("100", "500")
        click("Save delivery")
        waitFor("Delivery recorded.")
        waitFor("Receipt for delivery #4")
    }

    @Test
    fun quotesOnlineAndOfflineFromTheCachedPrices() {
        signIn()
        fillDelivery("100", "500")
        waitFor("Partially paid")
        // 100 kg at KES 90 is a gross of 9,000, and the 500 advance leaves 8,500.
        assertTrue(shows("KES 9,000.00") && shows("KES 8,500.00"))
        // Offline, with no server to ask, the quote comes from the prices of the last sync pull.
        host.standIn.stop()
        setOnline(false)
        type("Weight", "50")
        // 50 kg at the cached KES 90 is 4,500, and the same 500 advance leaves 4,000.
        waitFor("KES 4,500.00")
        assertTrue(shows("KES 4,000.00") && shows("Partially paid"))
    }

    @Test
    fun queuesDeliveriesOfflineAndSyncNowPushesThem() {
        signIn()
        setOnline(false)
        fillDelivery("40", "0")
        click("Queue offline")
        waitFor("Queued offline", substring = true)
        waitFor("Offline · 1 queued")
        setOnline(true)
        // Back online, the queued row is still counted as pending until Sync now is pressed.
        waitFor("Online · 1 pending sync")
        click("Sync now")
        waitFor("Synced 1 delivery(ies).")
        waitFor("Receipt for delivery #4")
        waitFor("Queue empty") // the pending count comes from Room's flow, after the receipt
    }

    @Test
    fun refusesMissingFieldsAndADateAfterToday() {
        signIn()
        click("Save delivery")
        waitFor("Please complete required fields.")
        click("Farmer")
        click("John Kamau")
        type("Weight", "10")
        // Tomorrow's date, so only the after-today check can refuse the delivery.
        type("Delivered at (YYYY-MM-DD)", LocalDate.now().plusDays(1).toString())
        click("Save delivery")
        waitFor("Delivery date cannot be after today.")
    }
}
