package com.sydenor.manager.presentation.navigation

/**
 * All navigation destinations.
 */
sealed class Dest(val route: String) {
    data object Login : Dest("login")
    data object Commission : Dest("commission")
    data object Farmers : Dest("farmers")
    data object Intake : Dest("intake")
    data object Mill : Dest("mill")
    data object Settings : Dest("settings")

    // Detail screens carry their identifiers in the route path.
    data object FarmerDetail : Dest("farmers/{id}") {
        /**
         * Fills the {id} placeholder of the route pattern; the literal prefix here must stay
         * identical to the route's prefix.
         */
        fun path(id: Long) = "farmers/$id"
    }

    data object Receipt : Dest("receipt/{id}") {
        fun path(id: Long) = "receipt/$id"
    }
}
