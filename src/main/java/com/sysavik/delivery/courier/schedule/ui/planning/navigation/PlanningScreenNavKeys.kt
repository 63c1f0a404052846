/*
 * Declares the serializable navigation key for the relevant-slots sheet, carrying its area id.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

internal object PlanningScreenNavKeys {
    @Serializable
    internal data class RelevantSlotsBottomSheet(val areaId: Long) : NavKey
}
