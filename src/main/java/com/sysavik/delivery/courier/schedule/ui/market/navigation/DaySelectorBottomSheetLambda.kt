/*
 * Draws the day selector bottom sheet for its navigation key by calling DaySelectorBottomSheet
 * with the caller's Composer. The content runs only when the change flags or the composer require
 * it; otherwise the group is skipped.
 */
package com.sysavik.delivery.courier.schedule.ui.market.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import com.sysavik.delivery.courier.schedule.ui.market.daySelector.DaySelectorBottomSheet
import kotlin.jvm.functions.Function3

internal class DaySelectorBottomSheetLambda :
    Function3<MarketScreenNavKeys.DaySelectorBottomSheet, Composer, Int, Unit> {
    private val content: @Composable () -> Unit = { DaySelectorBottomSheet() }

    @OptIn(InternalComposeApi::class)
    override fun invoke(
        sheet: MarketScreenNavKeys.DaySelectorBottomSheet,
        composer: Composer,
        changed: Int
    ) {
        // With changed = 16 the masked value equals 16, so parameters count as unchanged and the
        // composer may skip. With changed = 0 or 1 the test is true and the sheet is drawn.
        if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
            // The composable lambda runs with the given composer, as the compiler's own call does.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
