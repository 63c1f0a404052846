/*
 * Builds the courier home screen. It registers start and broadcast handlers that post events to
 * the view model. It turns the view model's navigation keys into bottom-bar tabs ordered by item
 * index, each with its own badge flow, and shows the tab navigator's content above the bar. The
 * highlighted tab follows the navigator's top-level key index, not any state kept in this
 * function.
 */
package com.sysavik.delivery.courier.home.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.navigation.CourierTabNavDisplay
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.home.ui.model.HomeScreenTabUi
import com.sysavik.delivery.courier.sdk.ds.components.DsBottomNavigationBar
import com.sysavik.delivery.courier.sdk.ds.components.DsTabNavigatorItem
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun HomeScreen(
    model: HomeViewModel = hiltViewModel()
) {
    // Both callbacks are remembered per model so recomposition keeps the same lambdas; the
    // broadcast handler ignores both of its arguments and only posts OnReceiveMessage.
    BaseScreenStateRegister(
        model = model,
        actions = arrayOf("com.sysavik.delivery.courier.presentation.ShiftNotificationReceived"),
        onBroadcast = remember(model) { { _, _ ->
            model.postEvent(event = HomeScreenEvent.OnReceiveMessage)
        } },
        onStart = remember(model) { {
            model.postEvent(event = HomeScreenEvent.OnStart)
        } }
    )

    // Sorting by item index fixes the bar order whatever order bottomNavKeys holds, so indices 2,
    // 0, 1 render as 0, 1, 2.
    val bottomNavKeys = model.bottomNavKeys
        .toList()
        .sortedBy { it.item.index }
        .map {
            HomeScreenTabUi(
                key = it,
                onClick = { model.onTabClick(it) },
                badgeStateFlow = when (it.item) {
                    BottomBarItem.ORDERS -> model.ordersBadgeStateFlow
                    // Orders, schedule and profile badges come from the view model's own flows.
                    BottomBarItem.SCHEDULE -> model.scheduleBadgeStateFlow
                    // Billing never shows a badge, so it gets a fixed false flow.
                    BottomBarItem.BILLING -> MutableStateFlow(value = false)
                    BottomBarItem.PROFILE -> model.profileBadgeStateFlow
                }
            )
        }

    CourierScreenContainer(
        modifier = Modifier.fillMaxSize(),
        flow = model.stateFlow,
        bottomBar = {
            DsBottomNavigationBar {
                // Every tab reads the same top-level index, and a tab is marked selected only when
                // its own item index equals that index.
                bottomNavKeys.forEach { tabUi ->
                    val currentKeyIndex by model.courierTabNavigator
                        .topLevelKeyIndexState
                        .collectAsState()
                    DsTabNavigatorItem(
                        selected = tabUi.key.item.index == currentKeyIndex,
                        onClick = tabUi.onClick,
                        text = tabUi.key.title,
                        iconRes = tabUi.key.iconRes,
                        badgeFlow = tabUi.badgeStateFlow,
                    )
                }
            }
        },
        content = {
            CourierTabNavDisplay(
                navigator = model.courierTabNavigator,
                entries = model.tabRouteEntries
            )
        }
    )
}
