/*
 * Saves a mill batch online, queues a second one offline and syncs it, after checking the
 * required-field message.
 */
package com.sydenor.manager

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import com.sydenor.manager.host.setOnline
import org.junit.Test

class MillTest : AppTest() {
    @Test
    fun savesOnlineQueuesOfflineAndSyncsTheQueue() {
        signIn()
        click("Mill")
        click("Save mill batch")
        waitFor("Outturn and mill receipt kg are required.")
        type("Outturn", "OT-77")
        type("Mill receipt", "250")
        type("Fisi", "3")
        click("Save mill batch")
        waitFor("Mill batch saved.")
        // Every per-batch kg field is cleared after a save.
        app.onNode(hasText("Fisi") and hasSetTextAction()).assert(hasText("3").not())
        setOnline(false)
        type("Mill receipt", "120")
        click("Queue offline")
        // Offline, the button keeps the batch on the device instead of sending it.
        waitFor("Saved offline — sync when connected.")
        waitFor("Offline · 1 queued")
        setOnline(true)
        click("Sync now")
        waitFor("Synced 1 mill batch(es).")
    }
}
