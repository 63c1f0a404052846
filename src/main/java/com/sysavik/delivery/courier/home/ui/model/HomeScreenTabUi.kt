/*
 * Bundles one bottom-bar tab's key, its click action and a state flow telling whether its badge
 * shows.
 */
package com.sysavik.delivery.courier.home.ui.model

import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import kotlinx.coroutines.flow.StateFlow

internal data class HomeScreenTabUi(
    val key: BottomNavKey,
    val onClick: () -> Unit,
    val badgeStateFlow: StateFlow<Boolean>
)
