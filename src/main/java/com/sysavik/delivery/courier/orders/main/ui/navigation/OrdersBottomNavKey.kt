/*
 * Supplies the orders tab's bottom-bar entry as an anonymous BottomNavKey whose getters return the
 * orders screen key, a drawable, the ORDERS bar item and a localized title.
 */
package com.sysavik.delivery.courier.orders.main.ui.navigation

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey

fun provideBottomNavKey(): BottomNavKey = object : BottomNavKey {
    override val navKey: NavKey
        get() = NavScreenKeys.OrdersPageKeys.OrdersScreen

    override val iconRes: Int
        @DrawableRes get() = R.drawable.ic_lists_outline

    override val item: BottomBarItem
        get() = BottomBarItem.ORDERS

    override val title: String
        // The title getter is composable because stringResource needs the current configuration,
        // so it can only be read during composition.
        @Composable get() = stringResource(R.string.orders)
}
