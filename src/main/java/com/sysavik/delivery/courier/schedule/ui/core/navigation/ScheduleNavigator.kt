/*
 * Schedule feature navigation built on a main navigator, a tab navigator and the set of bottom bar
 * keys. Methods either push a key onto navigator.backStack, pop it, or clear the stack down to
 * HomeScreen and switch tab. Arguments for the destination are stored in NavigationArgumentsStore
 * before the stack changes, so they are present when that screen shows. Opening the market screen
 * also writes a fresh view model key and, when it parses, the selected date before the push.
 */
package com.sysavik.delivery.courier.schedule.ui.core.navigation

import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.extensions.parseDateFormat
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrdersScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SchedulePageKeys.ScheduleScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.MarketScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.OrdersScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.ScheduleScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.SlotActionScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys.MarketScreen
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys.PhotoControlScreen
import java.util.UUID

class ScheduleNavigator(
    internal val navigator: CourierNavigator,
    private val tabNavigator: CourierTabNavigator,
    internal val bottomSheetNavigator: CourierBottomSheetNavigator,
    private val bottomNavKeys: ImmutableSet<BottomNavKey>,
    private val navigationArgumentsStore: NavigationArgumentsStore,
    internal val viewModelKeyStore: ViewModelKeyStore,
    private val areasLocalRepository: AreasLocalRepository,
) {

    fun navigateBack() {
        navigator.pop()
    }

    /**
     * The snackbar argument is stored first, then the screens over HomeScreen are dropped and the
     * schedule tab selected.
     */
    fun navigateToScheduleScreen(successMessage: String?) {
        if (successMessage != null) {
            navigationArgumentsStore.sendArg(
                ScheduleScreen::class,
                argument = ScheduleScreenArgs.ShowSnackbar(successMessage),
            )
        }

        // Removes every entry but HomeScreen, so the screens pushed over it close.
        navigator.backStack.removeAll {
            // Compared with !=, so only entries equal to HomeScreen stay; if HomeScreen is not on
            // the stack, the stack ends up empty.
            it != HomeScreen
        }

        // Tabs are matched by bottom bar index; with no matching key the tab stays as is, though
        // the snackbar and the screens' removal still take effect.
        val backStackScheduleKey = bottomNavKeys.find {
            it.item.index == BottomBarItem.SCHEDULE.index
        }
        if (backStackScheduleKey != null) {
            tabNavigator.switchTopLevelBackStack(backStackScheduleKey)
        }
    }

    /**
     * Same steps as navigateToScheduleScreen, but the snackbar goes to OrdersScreen and the ORDERS
     * tab is chosen; with no matching key the tab stays as is.
     */
    fun navigateToOrdersScreen(successMessage: String?) {
        if (successMessage != null) {
            navigationArgumentsStore.sendArg(
                OrdersScreen::class,
                argument = OrdersScreenArgs.ShowSnackbar(successMessage),
            )
        }

        // Removes every entry but HomeScreen, so the screens pushed over it close.
        navigator.backStack.removeAll {
            it != HomeScreen
        }

        val backStackKey = bottomNavKeys.find {
            it.item.index == BottomBarItem.ORDERS.index
        }
        if (backStackKey != null) {
            tabNavigator.switchTopLevelBackStack(backStackKey)
        }
    }

    /**
     * Pushes onto the main stack, not a bottom sheet; the shipment id and photo types travel
     * inside the key.
     */
    fun navigateToPhotoControlScreen(shipmentId: Long, photoTypes: List<String>) {
        navigator.backStack.add(
            PhotoControlScreen(shipmentId, photoTypes)
        )
    }

    fun navigateToMarketScreen(selectedDayKey: String?) {
        // A new UUID replaces the stored key for MarketScreen on every call, before the push, so
        // each opening gets its own key in ViewModelKeyStore.
        viewModelKeyStore.keys[MarketScreen::class] = getUuid()

        if (selectedDayKey != null) {
            val date = parseDateFormat(selectedDayKey)
            // The date is saved and DaySelected sent only when selectedDayKey parses; a null key,
            // or one for which parseDateFormat yields null, opens the screen without them.
            if (date != null) {
                areasLocalRepository.selectedDate = date

                navigationArgumentsStore.sendArg(
                    MarketScreen::class,
                    argument = MarketScreenArgs.DaySelected,
                )
            }
        }
        navigator.backStack.add(MarketScreen)
    }

    fun popSlotActionScreen(isError: Boolean) {
        when {
            // The error is recorded only when isError is set and there are at least two entries;
            // otherwise the method just pops. Example: for the stack [HomeScreen, X, SlotAction]
            // of size 3, index 1 gives the class of X.
            isError && navigator.backStack.size >= 2 -> {
                val previousKeyClass =
                    navigator.backStack[navigator.backStack.size - 2]::class

                // Adds the error to the arguments already pending for the previous screen
                val navigationArgs = navigationArgumentsStore.navigationArgs
                val argSet = buildSet {
                    // Arguments already pending for that class are cast to a collection and copied
                    // in; since a set is built, a SlotActionError already pending is not added
                    // twice.
                    navigationArgs[previousKeyClass]?.let { addAll(it as Collection<*>) }
                    add(SlotActionScreenArgs.SlotActionError)
                }
                // The combined set replaces the map entry directly rather than going through
                // sendArg.
                navigationArgs[previousKeyClass] = argSet
            }
        }
        // Pops after the error is recorded, so the previous screen, now on top, can read it.
        navigator.pop()
    }
}
