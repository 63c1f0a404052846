/*
 * Holds a relevant-slots bottom-sheet key so that a view-model factory passed in later is turned
 * into a view model for that sheet's areaId.
 */
package com.sysavik.delivery.courier.core.timers.ui.utils

import com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsViewModel

internal class RelevantSlotsFactoryLambda(
    private val sheet: PlanningScreenNavKeys.RelevantSlotsBottomSheet
) {

    operator fun invoke(factory: RelevantSlotsViewModel.Factory) = factory.create(
        sheet.areaId
    )
}
