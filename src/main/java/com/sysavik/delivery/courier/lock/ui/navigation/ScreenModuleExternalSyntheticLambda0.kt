/*
 * Picks one of two unrelated actions by classId, casting the captured object and the argument to
 * what that branch needs; both branches return Unit.
 */
package com.sysavik.delivery.courier.lock.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotSelectTimeType
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionScreenEvent
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionScreenNavKeys
import kotlin.jvm.functions.Function1

// Shared lambda: id 0 registers the lock screen entry, any other id opens the end time selector.
public class ScreenModuleExternalSyntheticLambda0(private val classId: Int, private val captured: Any) :
    Function1<Any?, Any> {
    public override fun invoke(p0: Any?): Any = when (classId) {
        0 -> {
            // A captured object of the wrong type for the chosen id fails here with
            // ClassCastException.
            val navigator = captured as CourierNavigator
            @Suppress("UNCHECKED_CAST")
            val scope = p0 as EntryProviderScope<NavKey>
            // That content shows LockScreen for the key's lockedScreen and sends its events to
            // this navigator.
            val content = ScreenModuleExternalSyntheticLambda1(navigator).content
            // The entry matches LockScreen keys by class, uses each key's string as its content
            // key and carries no metadata.
            scope.addEntryProvider<NavScreenKeys.MainScreenKeys.LockScreen>(
                NavScreenKeys.MainScreenKeys.LockScreen::class,
                ScreenModuleProvideEntryProviderInstallerEntryDefault,
                emptyMap<String, Any>(),
                content
            )
            Unit
        }
        else -> {
            val model = captured as SubscriptionViewModel
            // The event is only type-checked; its value is ignored.
            p0 as SubscriptionScreenEvent
            model.localNavigator.show(SubscriptionScreenNavKeys.TimeSelectorBottomSheet(SlotSelectTimeType.END))
            Unit
        }
    }
}
