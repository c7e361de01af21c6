/*
 * Covers the app's startup and shell: restoring a stored session, signing in, a refused password,
 * the bottom tabs and the settings screen with its theme choice and sign-out.
 */
package com.sydenor.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ApplicationProvider
import com.sydenor.manager.data.auth.TokenStore
import com.sydenor.manager.data.repo.AuthRepository
import com.sydenor.manager.di.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

class RestoreSessionTest : AppTest() {
    // A session signed in before this launch, its token kept by TokenStore.
    override fun beforeLaunch() {
        val tokenStore = TokenStore(ApplicationProvider.getApplicationContext<Context>())
        val api = AppModule.provideApi(AppModule.provideOkHttp(tokenStore), AppModule.provideMoshi())
        runBlocking { AuthRepository(api, tokenStore).login("grace@ridgeview.test", "ridge-2026") }
    }

    @Test
    fun aStoredTokenOpensTheMainScreensWithoutLogin() {
        waitFor("Grace Wanjiru")
        assertFalse(shows("Sign in"))
    }
}

class SignInTest : AppTest() {
    @Test
    fun signingInOpensTheIntakeTab() {
        signIn()
        waitFor("Save delivery")
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndStaysOnLogin() {
        waitFor("Sign in")
        type("Email", "grace@ridgeview.test")
        type("Password", "wrong")
        click("Sign in")
        waitFor("Unauthorized")
        assertTrue(shows("Password"))
        assertFalse(shows("Grace Wanjiru"))
    }
}

class NavigationTest : AppTest() {
    @Test
    fun bottomTabsAndTheTopBarsSettingsButtonOpenTheirScreens() {
        signIn()
        for ((tab, screen) in listOf("Mill" to "Save mill batch", "Farmers" to "Farmer balances", "Commission" to "Unpaid commission", "Intake" to "Save delivery")) {
            click(tab)
            waitFor(screen)
        }
        assertTrue(shows("Ridgeview Roasters"))
        openSettings()
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest : AppTest() {
    /**
     * Reads a pixel near the left edge, halfway down, which the test treats as the window
     * background.
     */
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
    fun showsTheAppStateAppliesAndKeepsTheThemeAndSignsOut() {
        signIn()
        waitFor("Kiambu Ridge") // the intake's sync pull has run
        openSettings()
        // The version is shown, and no value falls back to the "—" placeholder.
        assertTrue(shows("1.0.1"))
        assertFalse(shows("—"))
        // Dark background before any choice; after Light, the test waits for the light colour.
        assertEquals(0xFF0D0D0D.toInt(), backgroundPixel())
        click("Light")
        app.waitUntil(10_000) { backgroundPixel() == 0xFFFAFBFE.toInt() }
        // Recreating the activity checks that the Light choice outlives the activity.
        app.activityRule.scenario.recreate()
        waitFor("App version")
        assertEquals(0xFFFAFBFE.toInt(), backgroundPixel())
        click("Sign out")
        waitFor("Sign in")
    }
}
