/*
 * Opens the receipt of a newly recorded delivery, then checks that sharing hands a PDF to the
 * system chooser and that a failed download shows the connection error.
 */
package com.sydenor.manager

import android.content.Intent
import android.net.Uri
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ReceiptTest : AppTest() {
    private fun recordAndOpenReceipt() {
        signIn()
        fillDelivery("100", "500")
        click("Save delivery")
        // This press opens the receipt screen; each test then presses the same button again there
        // to share.
        click("Share PDF receipt")
        waitFor("Delivery receipt #4")
    }

    @Test
    fun sharesTheDeliveryReceiptAsAPdf() {
        recordAndOpenReceipt()
        click("Share PDF receipt")
        var chooser: Intent? = null
        // Robolectric records started activities instead of showing them, so the test polls until
        // the chooser intent has been recorded.
        app.waitUntil(20_000) { shadowOf(app.activity.application).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val pdf = app.activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        val text = Loader.loadPDF(pdf).use { PDFTextStripper().getText(it) }
        assertTrue(text, "receipt #4" in text && "Jane Muthoni" in text && "Weight: 100.0 kg" in text)
    }

    @Test
    fun aFailedDownloadShowsTheError() {
        recordAndOpenReceipt()
        host.standIn.stop()
        click("Share PDF receipt")
        waitFor("Failed to connect", substring = true)
    }
}
