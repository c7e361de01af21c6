/*
 * Marks the application class so Hilt generates its dependency-injection container.
 */
package com.sydenor.manager

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AlpineApp : Hilt_AlpineApp()
