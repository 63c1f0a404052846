package com.sysavik.delivery.courier.schedule.ui.market.navigation

import androidx.hilt.lifecycle.viewmodel.compose.createHiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.market.MarketScreen
import com.sysavik.delivery.courier.schedule.ui.market.MarketViewModel

/**
 * Registers the Market screen and its two bottom sheets on a navigation entry provider scope.
 */
class BottomSheetEntryProviderInstaller(
    private val store: ViewModelKeyStore,
    private val argsStore: NavigationArgumentsStore,
) : (EntryProviderScope<Any>) -> Unit {
    override fun invoke(scope: EntryProviderScope<Any>): Unit {
        scope.addEntryProvider(ScheduleScreenNavKeys.MarketScreen::class, MarketScreenKeyMapper, emptyMap()) {
            val keyClass = ScheduleScreenNavKeys.MarketScreen::class
            // The key comes from the same store lookup as BottomSheetNavDisplayContent, so both
            // get one MarketViewModel when they share an owner.
            val key = store.getKey(keyClass)
            // With no owner in composition this throws IllegalStateException instead of creating
            // an unscoped model.
            val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
            val factory = createHiltViewModelFactory(owner)
            // Owners without default extras fall back to empty extras, leaving the Hilt factory
            // only what it can build alone.
            val extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            val marketViewModel = viewModel(MarketViewModel::class, owner, key, factory, extras)
            val argsFlow = argsStore.getArgsFlow(keyClass)
            // Arguments are handed to the screen once and then dropped from the store.
            val navigationArgs = argsStore.navigationArgs
            // Read before removal; any later run of this block finds nothing and passes null.
            val args = navigationArgs[keyClass]
            navigationArgs.remove(keyClass)
            MarketScreen(argsFlow, args, marketViewModel)
        }
        // The "bottomsheet" metadata tags these entries as DEFAULT sheets; MarketScreen gets an
        // empty map.
        scope.addEntryProvider(
            MarketScreenNavKeys.DaySelectorBottomSheet::class,
            DaySelectorBottomSheetKeyMapper,
            mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) {screen -> DaySelectorBottomSheet(
            days = screen.days,
            loadingDay = screen.loadingDay,
            onDaySelected = screen.onDaySelected,
        )
        }
        scope.addEntryProvider(
            MarketScreenNavKeys.SlotSelectorBottomSheet::class,
            SlotSelectorBottomSheetKeyMapper,
            mapOf("bottomsheet" to BottomSheetType.DEFAULT)
        ) { screen -> SlotSelectorBottomSheet(
            slots = screen.slots,
            selectedSlot = screen.selectedSlot,
            loadingSlot = screen.loadingSlot,
            onSlotSelected = screen.onSlotSelected
        )
        }
    }
}
