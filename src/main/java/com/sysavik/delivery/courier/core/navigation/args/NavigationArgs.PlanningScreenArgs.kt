package com.sysavik.delivery.courier.core.navigation.args

/**
 * Both variants are payload-free signals for the planning screen.
 */
sealed interface PlanningScreenArgs : NavigationArgument {
    data object TakeSuggestedSlot : PlanningScreenArgs

    data object ShowErrorRelevantSlots : PlanningScreenArgs
}
