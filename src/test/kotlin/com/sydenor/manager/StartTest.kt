package com.sydenor.manager

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

class SignInTest : AppTest() {
    @Test
    fun signingInOpensTheMainScreensUnderTheTopBar() {
        signIn()
        waitFor("Farmer")
        assertTrue(shows("Ridgeview Roasters"))
        for ((tab, screen) in listOf("Mill" to "Mill receipt", "Farmers" to "Farmer balances", "Commission" to "Unpaid commission", "Intake" to "Station")) {
            click(tab)
            waitFor(screen)
        }
        openSettings()
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndStaysOnLogin() {
        waitFor("Sign in")
        type("Email", "grace@ridgeview.test")
        type("Password", "wrong")
        click("Sign in")
        waitFor("Unauthorized")
        assertTrue(shows("Password"))
        assertTrue(!shows("Grace Wanjiru"))
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest : AppTest() {
    private fun backgroundPixel(): Int {
        var pixel = 0
        app.runOnUiThread {
            val view = app.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            pixel = bitmap.getPixel(4, view.height / 2)
        }
        return pixel
    }

    @Test
    fun themeChoiceAppliesAtOnceAndSurvivesARelaunchAndSignOutReturnsToLogin() {
        signIn()
        openSettings()
        assertEquals(0xFF0D0D0D.toInt(), backgroundPixel())
        click("Light")
        app.waitUntil(10_000) { backgroundPixel() == 0xFFFAFBFE.toInt() }
        app.activityRule.scenario.recreate()
        waitFor("App version")
        assertEquals(0xFFFAFBFE.toInt(), backgroundPixel())
        click("Sign out")
        waitFor("Sign in")
    }
}
