package com.sysavik.delivery.courier.schedule.ui.market.navigation

import androidx.compose.runtime.Composer
import com.sysavik.delivery.courier.schedule.ui.market.slotSelector.MarketSlotSelectorBottomSheet
import kotlin.jvm.functions.Function3

internal class SlotSelectorBottomSheetLambda :
    Function3<MarketScreenNavKeys.SlotSelectorBottomSheet, Composer, Int, Unit> {
    override fun invoke(
        sheet: MarketScreenNavKeys.SlotSelectorBottomSheet,
        composer: Composer,
        changed: Int
    ) {
        // Composes the sheet unless the changed flags allow skipping, in which case the whole
        // group is skipped.
        if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
            MarketSlotSelectorBottomSheet(
                modifier = null,
                composer = composer,
                changed = 0
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
