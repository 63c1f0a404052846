/*
 * Draws the slot selector bottom sheet by calling MarketSlotSelectorBottomSheet with the caller's
 * Composer. It follows the same flag check as the day selector lambda: it runs the content when
 * the flags allow, and otherwise skips to the end of the group.
 */
package com.sysavik.delivery.courier.schedule.ui.market.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import com.sysavik.delivery.courier.schedule.ui.market.slotSelector.MarketSlotSelectorBottomSheet
import kotlin.jvm.functions.Function3

internal class SlotSelectorBottomSheetLambda :
    Function3<MarketScreenNavKeys.SlotSelectorBottomSheet, Composer, Int, Unit> {
    private val content: @Composable () -> Unit = { MarketSlotSelectorBottomSheet() }

    @OptIn(InternalComposeApi::class)
    override fun invoke(
        sheet: MarketScreenNavKeys.SlotSelectorBottomSheet,
        composer: Composer,
        changed: Int
    ) {
        // For example, changed = 17 masks to 17, which is not 16, so the content runs. Only a
        // masked 16 leaves the decision to skip with the composer.
        if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
            // The composable lambda runs with the given composer, as the compiler's own call does.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
