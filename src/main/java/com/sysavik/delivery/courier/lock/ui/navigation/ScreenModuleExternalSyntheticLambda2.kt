/*
 * Handles lock screen navigation events by pushing the support chat screen key onto the captured
 * navigator, without inspecting the event.
 */
package com.sysavik.delivery.courier.lock.ui.navigation

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.lock.ui.model.LockScreenNavEvents

/**
 * Holds only the navigator, so one instance can be remembered per navigator.
 */
public class ScreenModuleExternalSyntheticLambda2(private val navigator: CourierNavigator) : (LockScreenNavEvents) -> Unit {
    public override operator fun invoke(event: LockScreenNavEvents) {
        // Any lock screen event opens the support chat.
        navigator.push(NavScreenKeys.MainScreenKeys.SupportChatV2Screen)
    }
}
