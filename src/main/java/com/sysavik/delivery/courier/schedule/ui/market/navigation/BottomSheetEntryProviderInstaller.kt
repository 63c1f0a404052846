/*
 * Registers three navigation entries on an EntryProviderScope: the market screen and its day
 * selector and slot selector bottom sheets. The market entry looks up a key in ViewModelKeyStore
 * and fetches MarketViewModel from the current ViewModelStoreOwner under that key. It then reads
 * its arguments from NavigationArgumentsStore before composing MarketScreen. Only the two sheet
 * entries carry "bottomsheet" metadata, and the market entry gets an empty map.
 */
package com.sysavik.delivery.courier.schedule.ui.market.navigation

import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.schedule.ui.market.daySelector.DaySelectorBottomSheet
import com.sysavik.delivery.courier.schedule.ui.market.slotSelector.MarketSlotSelectorBottomSheet
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.market.MarketScreen
import com.sysavik.delivery.courier.schedule.ui.market.MarketViewModel

/**
 * Used as a plain function, so invoking it with a scope installs all three entries.
 */
class BottomSheetEntryProviderInstaller(
    private val store: ViewModelKeyStore,
    private val argsStore: NavigationArgumentsStore,
) : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>): Unit {
        scope.addEntryProvider(ScheduleScreenNavKeys.MarketScreen::class, MarketScreenKeyMapper, emptyMap<String, Any>()) {
            val keyClass = ScheduleScreenNavKeys.MarketScreen::class
            val key = store.getKey(keyClass)
            // Throws IllegalStateException with this message when the composition has no owner.
            val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
            // BottomSheetNavDisplayContent asks for the same class and key, so under the same
            // owner both get one MarketViewModel instance.
            val marketViewModel = hiltViewModel<MarketViewModel>(owner, key)
            val argsFlow = argsStore.getArgsFlow<NavigationArgs.MarketScreenArgs>(keyClass)
            // Arguments are handed to the screen once and then dropped from the store.
            val navigationArgs = argsStore.navigationArgs
            // When nothing is stored for the key, the cast yields null and MarketScreen receives
            // null args.
            @Suppress("UNCHECKED_CAST")
            val args = navigationArgs[keyClass] as Set<NavigationArgs.SlotActionScreenArgs>?
            navigationArgs.remove(keyClass)
            MarketScreen(argsFlow, args, marketViewModel)
        }
        scope.addEntryProvider(
            MarketScreenNavKeys.DaySelectorBottomSheet::class,
            DaySelectorBottomSheetKeyMapper,
            mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) { DaySelectorBottomSheet() }
        scope.addEntryProvider(
            MarketScreenNavKeys.SlotSelectorBottomSheet::class,
            SlotSelectorBottomSheetKeyMapper,
            mapOf("bottomsheet" to BottomSheetType.DEFAULT)
        ) { MarketSlotSelectorBottomSheet() }
    }
}
