/*
 * Appends a paging screen keyed "notifications" straight onto the tab back stack, with its header
 * string looked up through the resources provider on each call.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BDUIKeys.BDUIPagingScreen

suspend fun ProfileViewModel.notificationButtonHandler() {
    tabNavigator.backStack.add(
        BDUIPagingScreen(
            screenKey = "notifications",
            header = stringResourcesProvider.get().getString(R.string.notifications)
        )
    )
}
