package com.sysavik.delivery.courier.lock.ui.navigation

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.lock.ui.model.LockScreenNavEvents
import kotlin.jvm.functions.Function1

public class ScreenModuleExternalSyntheticLambda2(private val navigator: CourierNavigator) : Function1<Any?, Any> {
    public override operator fun invoke(p0: Any?): Any {
        // Any lock screen event opens the support chat; a non-event argument throws
        // ClassCastException.
        p0 as LockScreenNavEvents
        navigator.push(NavScreenKeys.MainScreenKeys.SupportChatV2Screen)
        return Unit
    }
}
