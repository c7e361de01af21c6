// The app's start under Robolectric, its host here: starts the API stand-in of stubs/, launches
// MainActivity with the device online and writes a screenshot of the opening screen to
// target/screenshots/start.png. Run through the README's start command.
package com.sydenor.manager.host

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.sydenor.manager.MainActivity
import com.sydenor.manager.stubs.ApiStandIn
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Sets the device's network: online is a default network with NET_CAPABILITY_INTERNET. */
fun setOnline(online: Boolean) {
    val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
    val network = cm.activeNetwork!!
    val caps = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(network, caps)
    shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(network, caps) }
}

/** The stand-in of stubs/ and an online device, for as long as the app runs. */
class StandInRule : ExternalResource() {
    lateinit var standIn: ApiStandIn

    override fun before() {
        standIn = ApiStandIn.start()
        setOnline(true)
    }

    override fun after() = standIn.stop()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule(order = 0)
    val host = StandInRule()

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        app.waitForIdle()
        val file = File("target/screenshots/start.png").absoluteFile
        app.runOnUiThread {
            val view = app.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile!!.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot of the opening screen: $file")
    }
}
