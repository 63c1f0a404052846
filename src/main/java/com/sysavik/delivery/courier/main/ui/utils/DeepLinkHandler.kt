/*
 * Turns a deep-link string into navigation. The mapper yields a parsed link and an optional route
 * id, and the first path category picks a bottom tab. Then an argument is sent through the
 * arguments store or a screen is pushed on the tab navigator. Each tab-bound branch calls
 * switchTab first, so later pushes and arguments land on the selected tab. The locker interactor
 * gates the orders, schedule and billing branches, and the current user's type picks the support
 * chat.
 */
package com.sysavik.delivery.courier.main.ui.utils

import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkMapper
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory.BILLING
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory.HUMAN
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory.INCENTIVES
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory.ORDERS
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory.OTHER
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory.SHIFT
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory.SHIFT_UNEXPECTED
import com.sysavik.delivery.courier.core.extensions.parseDateFormat
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BillingPageKeys.BillingScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatV2Screen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrderDetailsScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrdersScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.ProfilePageKeys.IncentiveDetailsScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.ProfilePageKeys.IncentivesScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SchedulePageKeys.ScheduleScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.BillingScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.OrdersScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.ScheduleScreenArgs
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.user.domain.models.UserType
import com.sysavik.delivery.courier.core.configuration.domain.internal.NavigationLockerInteractorImpl
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import javax.inject.Provider

/**
 * Обработчик диплинков
 */
class DeepLinkHandler(
    private val mapper: DeepLinkMapper,
    val mainNavigator: CourierNavigator,
    val tabNavigator: CourierTabNavigator,
    val bottomSheetNavigator: CourierBottomSheetNavigator,
    val navigationArgumentsStore: NavigationArgumentsStore,
    val navigationLockerInteractor: NavigationLockerInteractorImpl,
    bottomNavKeys: ImmutableSet<BottomNavKey>,
    val stringResourcesProvider: Provider<StringResourcesProvider>,
    val userRepository: UserRepositoryImpl,
) {
    /**
     * switchTab looks up keys here by their BottomBarItem. If several keys share an item, the
     * first one wins.
     */
    val bottomNavKeys: Set<BottomNavKey> = bottomNavKeys

    /**
     * Opens the tab of the link's first category and, where the link names one, the order, slot,
     * day or incentive in it. A tab that is locked for the courier shows its lock screen and gets
     * nothing pushed over it. A link that can't be parsed or names no known screen does nothing.
     */
    fun handleDeepLink(link: String) {
        // routeId is read only in the orders branch, as a fallback when the link carries no data
        // id.
        val (deepLink, routeId) = mapper(link) ?: return
        // Only the first path category matters and later entries are ignored. An empty path gives
        // null, which lands in the no-op branch.
        when (deepLink.path.firstOrNull()) {
            ORDERS -> {
                switchTab(BottomBarItem.ORDERS)
                // The tab switch runs before the lock check, so even a locked link still closes
                // sheets and pops the main stack.
                if (navigationLockerInteractor.lockedOrdersWorkflow().isNotEmpty()) return
                val operationId = deepLink.dataId
                if (operationId != null) {
                    // For orders the data id is pushed as is, while the schedule and incentive
                    // branches need it to parse as a Long.
                    tabNavigator.push(OrderDetailsScreen(operationId))
                } else if (routeId != null) {
                    // With no data id but a route id, the orders list is only asked to refresh.
                    // With neither, only the tab switch happens.
                    navigationArgumentsStore.sendArg(OrdersScreen::class, OrdersScreenArgs.Refresh)
                }
            }

            SHIFT, SHIFT_UNEXPECTED -> {
                switchTab(BottomBarItem.SCHEDULE)
                if (navigationLockerInteractor.lockedScheduleWorkflow().isNotEmpty()) return
                // A data id that is not a whole number, such as "12a", becomes null and falls
                // through to the date or refresh case.
                val slotId = deepLink.dataId?.toLongOrNull()
                navigationArgumentsStore.sendArg(
                    ScheduleScreen::class,
                    when {
                        // The slot id wins over the date: a link with slot 42 and a dateTime opens
                        // slot 42's sheet. A link with neither just refreshes the schedule.
                        slotId != null -> ScheduleScreenArgs.ShowDetailsBottomSheet(slotId)
                        // The date goes to the market screen as the raw string, whereas billing
                        // first runs it through parseDateFormat.
                        deepLink.dateTime != null -> ScheduleScreenArgs.NavigateToMarketScreen(deepLink.dateTime)
                        else -> ScheduleScreenArgs.Refresh
                    }
                )
            }

            BILLING -> {
                switchTab(BottomBarItem.BILLING)
                if (navigationLockerInteractor.lockedBillingWorkflow().isNotEmpty()) return
                // With no dateTime, or when parseDateFormat yields null, no argument is sent and
                // the billing tab simply opens.
                deepLink.dateTime?.let(::parseDateFormat)?.let { date ->
                    navigationArgumentsStore.sendArg(BillingScreen::class, BillingScreenArgs.GoToDate(date))
                }
            }

            INCENTIVES -> {
                // Incentives open in the profile tab, and this branch has no lock check.
                switchTab(BottomBarItem.PROFILE)
                val incentiveId = deepLink.dataId?.toLongOrNull()
                // Example: dataId "7" opens the details of incentive 7, while null or "x" pushes
                // the incentive list.
                tabNavigator.push(if (incentiveId != null) IncentiveDetailsScreen(incentiveId) else IncentivesScreen)
            }

            // Leads write to the second support chat, as from the profile.
            HUMAN -> mainNavigator.pushOrIgnore(
                if (userRepository.user?.type == UserType.LEAD) SupportChatV2Screen else SupportChatScreen
            )

            // Nothing happens here, not even the sheet reset or the tab switch.
            OTHER, null -> Unit
        }
    }

    /**
     * The HUMAN branch does not call this, so the support chat is pushed over whatever main stack
     * and sheets are showing.
     */
    private fun switchTab(item: BottomBarItem) {
        // The links open over the main screen: sheets and pushed screens are closed first.
        bottomSheetNavigator.reset()
        mainNavigator.popToStart()
        // If no key matches the item, the current tab stays selected, although the reset and pop
        // above have already happened.
        bottomNavKeys.firstOrNull { it.item == item }?.let(tabNavigator::switchTopLevelBackStack)
    }
}
