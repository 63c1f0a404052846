/*
 * Describes a bottom-bar entry: its icon resource, its BottomBarItem, the target NavKey, and a
 * title that can only be read inside composition.
 */
package com.sysavik.delivery.courier.core.navigation.bottomBar

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavKey

interface BottomNavKey {
    val iconRes: Int
    val item: BottomBarItem
    val navKey: NavKey

    @get:Composable
    val title: String
}
