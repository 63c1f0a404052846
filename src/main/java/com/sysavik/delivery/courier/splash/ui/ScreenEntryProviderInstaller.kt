/*
 * Registers three navigation entries on a Navigation 3 entry-provider scope, mapping the top-bar
 * shift, shift-pause-state and shift-indicator keys to their entry content objects. The class is
 * itself a function over the scope, so it can be passed wherever an entry-provider builder lambda
 * is expected. It runs all three registrations each time it is invoked.
 */
package com.sysavik.delivery.courier.splash.ui

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SingleScreenKeys.ShiftIndicator
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SingleScreenKeys.ShiftPauseStateScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SingleScreenKeys.TopBarShiftExt
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation.TopBarShiftEntry
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation.ShiftPauseStateEntry
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation.ShiftIndicatorEntry

internal class ScreenEntryProviderInstaller : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(builder: EntryProviderScope<NavKey>) {
        with(builder) {
            // Each registration is keyed by the key's class and passes an explicit empty metadata
            // map, so none of these entries attaches extra data for the display.
            addEntryProvider(
                TopBarShiftExt::class,
                metadata = emptyMap<String, Any>(),
                content = TopBarShiftEntry,
            )
            addEntryProvider(
                ShiftPauseStateScreen::class,
                metadata = emptyMap<String, Any>(),
                content = ShiftPauseStateEntry,
            )
            addEntryProvider(
                ShiftIndicator::class,
                metadata = emptyMap<String, Any>(),
                content = ShiftIndicatorEntry,
            )
        }
    }
}
