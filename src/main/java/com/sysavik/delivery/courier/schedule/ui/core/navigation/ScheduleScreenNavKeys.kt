/*
 * Navigation keys for the schedule screens and bottom sheets, each a NavKey marked for
 * kotlinx.serialization so it can be encoded with its arguments; destinations without arguments
 * are data objects, and the rest are data classes whose properties are the values passed to the
 * destination.
 */
package com.sysavik.delivery.courier.schedule.ui.core.navigation

import androidx.navigation3.runtime.NavKey

import com.sysavik.delivery.courier.schedule.ui.core.model.SlotSelectTimeType

import kotlinx.serialization.Serializable

object ScheduleScreenNavKeys {

    @Serializable
    data class CreateControlPhotoScreen(
        val shiftId: Long,
        val controlPhotoType: String
    ) : NavKey

    @Serializable
    data object CreateSlotScreen : NavKey

    @Serializable
    data object MarketScreen : NavKey

    @Serializable
    data object MovementTypeInfoBottomSheet : NavKey

    /**
     * As a data class, two keys with the same shiftId and photoList compare equal.
     */
    @Serializable
    data class PhotoControlScreen(
        val shiftId: Long,
        val photoList: List<String>
    ) : NavKey

    @Serializable
    data object PlanningScreen : NavKey

    @Serializable
    data class PreCreateScreen(val selectedDate: String) : NavKey

    @Serializable
    data class RejectShiftBottomSheet(val reasonCodes: List<String>) : NavKey

    @Serializable
    data class RejectShiftCommentBottomSheet(
        val reasonList: List<String>,
        val reasonCode: String,
        val reasonName: String
    ) : NavKey

    @Serializable
    data object ShiftProlongationBottomSheet : NavKey

    @Serializable
    data class SlotDetailsBottomSheet(val slotId: Long) : NavKey

    /**
     * kotlinx.serialization needs SlotSelectTimeType to be serializable too, or this key will not
     * compile.
     */
    @Serializable
    data class SlotDurationSelectBottomSheet(val type: SlotSelectTimeType) : NavKey

    @Serializable
    data object SlotSubscriptionScreen : NavKey

    @Serializable
    data object TakeMarketSlotScreen : NavKey
}
