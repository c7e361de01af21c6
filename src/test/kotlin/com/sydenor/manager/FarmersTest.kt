package com.sydenor.manager

import org.junit.Assert.assertTrue
import org.junit.Test

class FarmersTest : AppTest() {
    @Test
    fun listsOutstandingBalancesSearchesAndOpensAPaymentSummary() {
        signIn()
        click("Farmers")
        waitFor("Jane Muthoni")
        assertTrue(shows("+254712345678") && shows("KES 8,300.00") && shows("KES 6,600.00"))
        type("Search farmer…", "kamau")
        // The lower-case query still finds John Kamau; the test waits until Jane Muthoni drops out
        // of the list.
        app.waitUntil(5_000) { !shows("Jane Muthoni") }
        click("John Kamau")
        waitFor("Payment summary")
        // Each line is asserted on its own, with the line as the failure message.
        for (line in listOf("Total kg delivered: 80.00", "Total paid: KES 0.00", "Outstanding: KES 6,600.00", "Unpaid deliveries: 1")) {
            assertTrue(line, shows(line))
        }
    }
}

class CommissionTest : AppTest() {
    @Test
    fun showsTheUnpaidCommissionWhichGrowsWithADelivery() {
        signIn()
        click("Commission")
        waitFor("KES 350.00")
        assertTrue(shows("2 delivery line(s)") && shows("2026-05-01 – 2026-05-31") && shows("Balance: KES 300.00"))
        assertTrue(shows("John Kamau") && shows("KES 200.00"))
        click("Intake")
        fillDelivery("100", "0")
        click("Save delivery")
        waitFor("Delivery recorded.")
        click("Commission")
        waitFor("KES 600.00")
        assertTrue(shows("3 delivery line(s)"))
    }
}
