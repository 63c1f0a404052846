/*
 * Implements a one-argument function whose branch is chosen by classId, with captured cast to
 * ScheduleViewModel for 0 and to TakeShiftViewModel otherwise. Branch 0 clears the areas cache,
 * stores a fresh key for the slot subscription screen and pushes that screen onto the back stack;
 * the other branch requires a TakeShiftButtonClicked event and runs the take-shift block inside
 * intent.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftScreenEvent
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftViewModel
import com.sysavik.delivery.courier.schedule.ui.takeShift.takeShiftBlock

// classId selects which of the bundled lambda bodies runs
class ScheduleViewModelLambda11(
    val captured: BaseViewModel<*, *, *>,
    val classId: Int,
) : Function1<Any, Any> {
    override fun invoke(it: Any): Any = when (classId) {
        0 -> {
            val `this` = captured as ScheduleViewModel
            `this`.areasLocalRepository.clearCache()
            val navigator: ScheduleNavigator = `this`.navigator
            val screen = ScheduleScreenNavKeys.SlotSubscriptionScreen
            // Register a new view model key for the screen before pushing it
            val viewModelKeyStore: ViewModelKeyStore = navigator.viewModelKeyStore
            // The entry is keyed by the screen's class rather than the instance, so every visit to
            // this screen uses the same entry with a new value from getUuid.
            viewModelKeyStore.keys.put(screen::class, getUuid())
            val courierNavigator: CourierNavigator = navigator.navigator
            courierNavigator.backStack.add(screen)
            Unit
        }

        else -> {
            val `this` = captured as TakeShiftViewModel
            // Any other event throws ClassCastException here, so only take-shift clicks reach
            // takeShiftBlock; the argument is otherwise unused.
            it as TakeShiftScreenEvent.TakeShiftButtonClicked
            `this`.intent {
                `this`.takeShiftBlock()
            }
            Unit
        }
    }
}
