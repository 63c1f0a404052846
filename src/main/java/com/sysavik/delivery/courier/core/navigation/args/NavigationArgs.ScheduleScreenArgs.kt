package com.sysavik.delivery.courier.core.navigation.args

sealed interface ScheduleScreenArgs : NavigationArgument {
    /**
     * The date is a nullable String here, unlike the Date in BillingScreenArgs.GoToDate.
     */
    data class NavigateToMarketScreen(val date: String?) : ScheduleScreenArgs
    data object Refresh : ScheduleScreenArgs
    data class ShowDetailsBottomSheet(val slotId: Long) : ScheduleScreenArgs
    data class ShowSnackbar(val message: String) : ScheduleScreenArgs
    data class SlotRejectReasonSelected(
        val reasonCode: String,
        val comment: String?
    ) : ScheduleScreenArgs
}
