/*
 * Groups the arguments a screen can receive from another screen, with one sealed interface for
 * each receiving screen, all of them extending NavigationArgument. Subtypes are data classes when
 * they carry values and data objects when the kind alone is the message. A screen can then match
 * its own arguments without seeing those of other screens.
 */
package com.sysavik.delivery.courier.core.navigation.args

import java.util.Date

/**
 * Аргументы экранов, передаваемые через [NavigationArgumentsStore].
 */
object NavigationArgs {
    /**
     * Since the interface is sealed, a `when` over BillingScreenArgs needs no else branch, and
     * adding a subtype breaks such a `when` until the new case is handled.
     */
    sealed interface BillingScreenArgs : NavigationArgument {
        data class GoToDate(val date: Date) : BillingScreenArgs
    }

    sealed interface MainScreenArgs : NavigationArgument {
        data class NavByDeepLink(val deepLink: String) : MainScreenArgs
    }

    sealed interface MarketScreenArgs : NavigationArgument {
        data object SlotSelected : MarketScreenArgs

        data object DaySelected : MarketScreenArgs
    }

    sealed interface OrderDetailsScreenArgs : NavigationArgument {
        /**
         * The same reason code and optional comment pair is declared again under
         * ScheduleScreenArgs and SlotDetailsScreenArgs as separate types, so each screen matches
         * only its own.
         */
        data class OrderDeclineReasonSelected(
            val reasonCode: String,
            val comment: String?
        ) : OrderDetailsScreenArgs

        data class ShowSnackbar(val message: String) : OrderDetailsScreenArgs
    }

    sealed interface OrdersScreenArgs : NavigationArgument {
        data object Refresh : OrdersScreenArgs
        data class ShowSnackbar(val message: String) : OrdersScreenArgs
    }

    sealed interface PlanningScreenArgs : NavigationArgument {
        data object TakeSuggestedSlot : PlanningScreenArgs

        data object ShowErrorRelevantSlots : PlanningScreenArgs
    }

    sealed interface ScheduleScreenArgs : NavigationArgument {
        data class NavigateToMarketScreen(val date: String?) : ScheduleScreenArgs
        /**
         * A data object has a single instance and gets equals and toString from its name, so every
         * Refresh is equal to every other.
         */
        data object Refresh : ScheduleScreenArgs
        data class ShowDetailsBottomSheet(val slotId: Long) : ScheduleScreenArgs
        data class ShowSnackbar(val message: String) : ScheduleScreenArgs
        data class SlotRejectReasonSelected(
            val reasonCode: String,
            val comment: String?
        ) : ScheduleScreenArgs
    }

    /**
     * Errors of the slot action screen, reported to the screens under it.
     */
    sealed interface SlotActionScreenArgs : NavigationArgument {
        data object SlotActionError : SlotActionScreenArgs
    }

    sealed interface SlotDetailsScreenArgs : NavigationArgument {
        data class SlotRejectReasonSelected(
            val reasonCode: String,
            val comment: String?
        ) : SlotDetailsScreenArgs
    }
}
