/*
 * Hosts the whole Compose UI in one activity: it gets the RootViewModel through Hilt, follows its
 * theme flow and draws AlpineRoot inside AlpineTheme with that preference.
 */
package com.sydenor.manager

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.sydenor.manager.presentation.navigation.AlpineRoot
import com.sydenor.manager.presentation.navigation.RootViewModel
import com.sydenor.manager.presentation.theme.AlpineTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val root: RootViewModel = hiltViewModel()
            // collectAsState turns the theme flow into state, so a new preference recomposes the
            // whole tree with the new theme.
            val theme by root.theme.collectAsState()
            AlpineTheme(preference = theme) { AlpineRoot(root) }
        }
    }
}
