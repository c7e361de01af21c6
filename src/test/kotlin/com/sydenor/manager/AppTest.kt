package com.sydenor.manager

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.sydenor.manager.host.StandInRule
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MainActivity as the app starts it, against the stand-in of stubs/, on an online device. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule(order = 0)
    val host = StandInRule()

    @get:Rule(order = 1)
    val session = object : ExternalResource() {
        override fun before() = beforeLaunch()
    }

    @get:Rule(order = 2)
    val app = createAndroidComposeRule<MainActivity>()

    /** Runs after the stand-in starts and before MainActivity launches. */
    open fun beforeLaunch() {}

    /**
     * True when any node's text matches; with substring a fragment of the text is enough.
     */
    fun shows(text: String, substring: Boolean = false) =
        app.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /**
     * Fails the test if the text has not appeared within 20 seconds.
     */
    fun waitFor(text: String, substring: Boolean = false) =
        app.waitUntil(20_000) { shows(text, substring) }

    fun click(text: String) {
        waitFor(text)
        // Runs the click action on the node directly; this fails if no node, or more than one
        // node, has the text.
        app.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
        app.waitForIdle()
    }

    fun type(label: String, value: String) {
        // Matching the label together with a set-text action picks the input field, not a plain
        // label with the same words.
        val field = app.onNode(hasText(label) and hasSetTextAction())
        field.performTextClearance()
        field.performTextInput(value)
        app.waitForIdle()
    }

    fun signIn() {
        waitFor("Sign in")
        type("Email", "grace@ridgeview.test")
        type("Password", "ridge-2026")
        click("Sign in")
        // Waits for the user's name, which shows that the main screens have opened.
        waitFor("Grace Wanjiru")
    }

    /** Jane Muthoni's delivery at Kiambu Ridge on 2026-11-03 (short season, cherry at KES 90 a kg). */
    fun fillDelivery(kg: String, advance: String) {
        click("Farmer")
        click("Jane Muthoni")
        click("Farm")
        click("KR-012")
        type("Delivered at (YYYY-MM-DD)", "2026-11-03")
        type("Weight", kg)
        type("Advance", advance)
    }

    fun openSettings() {
        app.onNodeWithContentDescription("Settings").performClick()
        waitFor("App version")
    }
}
