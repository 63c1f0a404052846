/*
 * Navigation keys for the two pause bottom sheets, marked serializable so the navigation back
 * stack can save and restore them.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation

import androidx.navigation3.runtime.NavKey

import kotlinx.serialization.Serializable

sealed interface ShiftScreenNavKeys {
    @Serializable
    data object PlannedPauseBottomSheet : NavKey

    @Serializable
    data object TakeShiftPauseBottomSheet : NavKey
}
