/*
 * Decides what the app shows from RootViewModel's flows and hosts all navigation. While
 * bootstrapping only a spinner appears; afterwards the token picks the start destination and
 * whether the top bar and bottom tabs are shown. Screens report actions through callbacks, and
 * every navigation happens here on one NavHostController.
 */
package com.sydenor.manager.presentation.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.sydenor.manager.presentation.commission.CommissionScreen
import com.sydenor.manager.presentation.components.AlpineTopBar
import com.sydenor.manager.presentation.farmers.FarmerDetailScreen
import com.sydenor.manager.presentation.farmers.FarmersScreen
import com.sydenor.manager.presentation.intake.IntakeScreen
import com.sydenor.manager.presentation.login.LoginScreen
import com.sydenor.manager.presentation.mill.MillScreen
import com.sydenor.manager.presentation.receipt.ReceiptScreen
import com.sydenor.manager.presentation.settings.SettingsScreen
import com.sydenor.manager.presentation.theme.alpineColors

/**
 * The order of this list is the order of the bottom bar; each tab routes to a Dest.
 */
private val tabs = listOf(
    TabItem(Dest.Intake, "Intake", Icons.Default.Add),
    TabItem(Dest.Mill, "Mill", Icons.Default.Build),
    TabItem(Dest.Farmers, "Farmers", Icons.Default.Person),
    TabItem(Dest.Commission, "Commission", Icons.Default.Star),
)

/**
 * The app's screens: a progress indicator while the stored session is checked, the login screen
 * without a session, else the top bar, the bottom tabs and the destinations of [Dest].
 */
@Composable
fun AlpineRoot(root: RootViewModel) {
    // token, user and bootstrapping are read as state, so a change in any of them recomposes this
    // root.
    val token by root.token.collectAsState()
    val user by root.user.collectAsState()
    val bootstrapping by root.bootstrapping.collectAsState()
    // Returns early, so no nav controller or screen is built until the stored session has been
    // checked.
    if (bootstrapping) {
        Box(Modifier.fillMaxSize().background(alpineColors.bg)) {
            CircularProgressIndicator(Modifier.align(Alignment.Center), color = alpineColors.primary)
        }
        return
    }
    // Only the token decides sign-in; user can still be null, and then the top bar gets a null
    // name.
    val signedIn = token != null
    // A new session or a sign-out starts a fresh back stack.
    key(signedIn) {
        // Created inside key, so a flip of signedIn discards the old controller with its stack,
        // and the NavHost starts at the new start destination.
        val nav = rememberNavController()
        // Top bar and tabs are built only when signed in; the top bar's action opens
        // Dest.Settings.
        Scaffold(
            containerColor = alpineColors.bg,
            topBar = { if (signedIn) AlpineTopBar(user?.name) { nav.navigate(Dest.Settings.route) } },
            bottomBar = { if (signedIn) BottomTabs(nav) },
        ) { padding ->
            NavHost(nav, if (signedIn) Dest.Intake.route else Dest.Login.route, Modifier.padding(padding)) {
                // All routes are registered in both states; only the start destination differs,
                // Login when signed out and Intake when signed in.
                composable(Dest.Login.route) { LoginScreen() }
                // Screens get callbacks instead of the controller; Dest.Receipt.path builds the
                // route for the given id.
                composable(Dest.Intake.route) { IntakeScreen(onOpenReceipt = { nav.navigate(Dest.Receipt.path(it)) }) }
                composable(Dest.Mill.route) { MillScreen() }
                composable(Dest.Farmers.route) { FarmersScreen(onOpenFarmer = { nav.navigate(Dest.FarmerDetail.path(it)) }) }
                composable(Dest.Commission.route) { CommissionScreen() }
                composable(Dest.Settings.route) {
                    // popUpTo(0) pops the whole back stack, so Back from login cannot return to a
                    // signed-in screen.
                    SettingsScreen(onLoggedOut = { nav.navigate(Dest.Login.route) { popUpTo(0) } })
                }
                // The id argument is declared as LongType, so getLong reads the parsed number from
                // the route.
                composable(Dest.FarmerDetail.route, listOf(navArgument("id") { type = NavType.LongType })) {
                    FarmerDetailScreen(it.arguments!!.getLong("id"))
                }
                composable(Dest.Receipt.route, listOf(navArgument("id") { type = NavType.LongType })) {
                    ReceiptScreen(it.arguments!!.getLong("id"))
                }
            }
        }
    }
}

/**
 * Draws one bar item per entry of tabs; a tap navigates to that tab's route.
 */
@Composable
private fun BottomTabs(nav: NavHostController) {
    // Read as state, so the highlight follows every navigation; on Settings, FarmerDetail or
    // Receipt no tab route matches and none is selected.
    val current = nav.currentBackStackEntryAsState().value?.destination?.route
    NavigationBar(containerColor = alpineColors.surface) {
        tabs.forEach { tab ->
            NavigationBarItem(
                selected = current == tab.dest.route,
                onClick = {
                    nav.navigate(tab.dest.route) {
                        // Keeps Intake as the stack root: Intake, then Mill, then Farmers leaves
                        // Intake and Farmers, so Back returns to Intake and tab switches never
                        // pile up.
                        popUpTo(Dest.Intake.route)
                        // Tapping the tab already shown does not push a second copy of it.
                        launchSingleTop = true
                    }
                },
                icon = { Icon(tab.icon, contentDescription = null) },
                label = { Text(tab.label) },
            )
        }
    }
}
