/*
 * Shows the relevant-slots bottom sheet for a RelevantSlotsBottomSheet key, creating its view
 * model through the assisted factory from the key's area id.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsBottomSheet
import com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsViewModel

internal object ComposableSingletonsScreenModuleKt {
    /**
     * The view-model key is a UUID remembered per sheet key: recomposition reuses the view model,
     * and a changed key creates another.
     */
    @JvmField
    val `lambda$112234628`: @Composable (PlanningScreenNavKeys.RelevantSlotsBottomSheet) -> Unit = { sheet ->
        RelevantSlotsBottomSheet(
            hiltViewModel<RelevantSlotsViewModel, RelevantSlotsViewModel.Factory>(key = remember(sheet) { getUuid() }) { factory ->
                factory.create(sheet.areaId)
            }
        )
    }
}
