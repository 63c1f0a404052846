/*
 * Closes schedule bottom sheets and hands their results to the screen underneath through
 * NavigationArgumentsStore. The constructor joins the two sets of entry providers into one and
 * passes it to the parent with the sheet strategy and ScheduleScreen. Each public method stores
 * arguments under a destination class and then calls pop(), so the receiving screen finds them
 * once it is on top again.
 */
package com.sysavik.delivery.courier.schedule.ui.core.navigation

import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SchedulePageKeys.ScheduleScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.ScheduleScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.SlotDetailsScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys.SlotDetailsBottomSheet

class ScheduleBottomSheetNavigator(
    topLevelBackStacks: Set<EntryProviderScope<NavKey>.() -> Unit>,
    implicitNavigationPredicates: Set<EntryProviderScope<NavKey>.() -> Unit>,
    bottomSheetNavController: BottomSheetSceneStrategy<NavKey>,
    private val navigationArgumentsStore: NavigationArgumentsStore,
    internal val mainBottomSheetNavigator: CourierBottomSheetNavigator,
) : CourierBottomSheetNavigator(
    topLevelBackStacks + implicitNavigationPredicates,
    bottomSheetNavController,
    ScheduleScreen,
) {

    fun navigateBackFromRejectReason(
        rejectAction: String,
        reasonKey: String?,
    ) {
        // The whole back stack is searched, not just its top, so the slot details sheet counts as
        // open even when the reason sheet sits above it.
        val isSlotDetailsBottomSheetShow = backStack.find { backStackKey ->
            backStackKey is SlotDetailsBottomSheet
        } != null

        // The reason goes to the slot details sheet if it is open, otherwise to the schedule screen
        when {
            isSlotDetailsBottomSheetShow -> {
                // rejectAction goes in as reasonCode and the nullable reasonKey as comment; both
                // branches send this same pair, only the target class and argument type differ.
                navigationArgumentsStore.sendArg(
                    SlotDetailsBottomSheet::class,
                    argument = SlotDetailsScreenArgs.SlotRejectReasonSelected(
                        reasonCode = rejectAction,
                        comment = reasonKey,
                    ),
                )
            }

            else -> {
                navigationArgumentsStore.sendArg(
                    ScheduleScreen::class,
                    argument = ScheduleScreenArgs.SlotRejectReasonSelected(
                        reasonCode = rejectAction,
                        comment = reasonKey,
                    ),
                )
            }
        }
        // pop runs after the argument is stored in either branch, so the argument is already
        // waiting when the screen below becomes the top.
        pop()
    }

    fun navigateSlotDetailsToScheduleScreen(successMsg: String?) {
        // Гарантированно обновляем экран расписания
        navigationArgumentsStore.sendArg(
            ScheduleScreen::class,
            argument = ScheduleScreenArgs.Refresh,
        )
        // Refresh is sent on every call, while the snackbar is added only when a message is given,
        // so ScheduleScreen receives one or two arguments.
        if (successMsg != null) {
            navigationArgumentsStore.sendArg(
                ScheduleScreen::class,
                argument = ScheduleScreenArgs.ShowSnackbar(successMsg)
            )
        }
        pop()
    }
}
