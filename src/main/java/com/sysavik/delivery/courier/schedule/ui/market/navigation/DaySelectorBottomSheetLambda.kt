package com.sysavik.delivery.courier.schedule.ui.market.navigation

import androidx.compose.runtime.Composer
import com.sysavik.delivery.courier.schedule.ui.market.daySelector.DaySelectorBottomSheet
import kotlin.jvm.functions.Function3

internal class DaySelectorBottomSheetLambda :
    Function3<MarketScreenNavKeys.DaySelectorBottomSheet, Composer, Int, Unit> {
    override fun invoke(
        sheet: MarketScreenNavKeys.DaySelectorBottomSheet,
        composer: Composer,
        changed: Int
    ) {
        // Composes the sheet unless the changed flags allow skipping, in which case the whole
        // group is skipped.
        if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
            DaySelectorBottomSheet(
                modifier = null,
                composer = composer,
                changed = 0
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
