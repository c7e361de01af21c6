package com.sydenor.manager

import androidx.compose.ui.semantics.SemanticsActions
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
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MainActivity as the app starts it, against the stand-in of stubs/, on an online device. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule(order = 0)
    val host = StandInRule()

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    fun shows(text: String, substring: Boolean = false) =
        app.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String, substring: Boolean = false) =
        app.waitUntil(20_000) { shows(text, substring) }

    fun click(text: String) {
        waitFor(text)
        app.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
        app.waitForIdle()
    }

    fun type(label: String, value: String) {
        app.onNodeWithText(label).performTextClearance()
        app.onNodeWithText(label).performTextInput(value)
        app.waitForIdle()
    }

    fun signIn() {
        waitFor("Sign in")
        type("Email", "grace@ridgeview.test")
        type("Password", "ridge-2026")
        click("Sign in")
        waitFor("Grace Wanjiru")
    }

    fun openSettings() {
        app.onNodeWithContentDescription("Settings").performClick()
        waitFor("App version")
    }
}
