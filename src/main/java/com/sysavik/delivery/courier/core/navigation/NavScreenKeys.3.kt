package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

object NavScreenKeys {

    object OrdersPageKeys {

        @Serializable
        data object OrdersScreen : NavKey
    }

    object ProfilePageKeys {

        @Serializable
        data object EducationScreen : NavKey

        @Serializable
        data class IncentiveDetailsScreen(val incentiveId: Long) : NavKey

        @Serializable
        data object IncentivesScreen : NavKey

        @Serializable
        data object ProfileScreen : NavKey

        /**
         * Both arguments default to null, so RatingScreen() alone is a valid key.
         */
        @Serializable
        data class RatingScreen(
            val screenTitle: String? = null,
            val screenKey: String? = null,
        ) : NavKey

        @Serializable
        data object SettingsScreen : NavKey

        @Serializable
        data object YearResultsScreen : NavKey
    }
}
