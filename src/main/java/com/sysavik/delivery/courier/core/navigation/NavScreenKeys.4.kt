package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Navigation keys of the app, grouped by feature.
 */
object NavScreenKeys {

    /**
     * ProfileScreen navigation routes.
     */
    sealed interface ProfilePageKeys {

        /**
         * YearResultsScreen route.
         */
        @Serializable
        data object YearResultsScreen : NavKey

    }

    /**
     * List of Schedule page navigation keys.
     *
     * It's recommended to store screen keys of same feature in separate sealed interface
     * to group them orderly.
     */
    sealed interface SchedulePageKeys {

        /**
         * ScheduleScreen route.
         */
        @Serializable
        data object ScheduleScreen : NavKey

    }

    /**
     * List of screen keys that does not belong to any feature.
     *
     * It's recommended to store screen keys of same feature in separate sealed interface
     * to group them orderly.
     */
    sealed interface SingleScreenKeys {

        /**
         * Modal notifications route.
         */
        @Serializable
        data object ModalNotificationsContainer : NavKey

        /**
         * IncentivesRouteScreen route.
         */
        @Serializable
        data object IncentivesRouteScreen : NavKey

        /**
         * NewRouteContent route.
         */
        @Serializable
        data class NewRouteContent(val routeId: String) : NavKey

        /**
         * LocationSendingErrorScreen route.
         */
        @Serializable
        data object LocationSendingErrorScreen : NavKey

        /**
         * TopBarShiftExt route.
         */
        @Serializable
        data object TopBarShiftExt : NavKey

        /**
         * ShiftIndicator route.
         */
        @Serializable
        data object ShiftIndicator : NavKey

        /**
         * ShiftPauseStateScreen route.
         */
        @Serializable
        data object ShiftPauseStateScreen : NavKey

    }
}
