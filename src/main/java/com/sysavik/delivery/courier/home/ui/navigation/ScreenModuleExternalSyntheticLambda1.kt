/*
 * One function object serving two jobs, chosen by classId. With 0 it checks whether a bottom-bar
 * item's workflow set contains USER_TYPE. With any other value it builds a PreCreateViewModel from
 * the captured screen key's selected date, as the pre-create content does when it creates this
 * with classId 1.
 */
package com.sysavik.delivery.courier.home.ui.navigation

import com.sysavik.delivery.courier.core.configuration.domain.internal.NavigationLockerInteractorImpl
import com.sysavik.delivery.courier.core.extensions.parseDateFormat
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.workflow.domain.model.WorkflowBlockerType
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate.PreCreateViewModel

internal class ScreenModuleExternalSyntheticLambda1(
    private val classId: Int,
    private val captured: Any
) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        return when (classId) {
            // The captured value and p1 are cast to match the branch, so a mismatched classId
            // throws ClassCastException.
            0 -> isUserTypeLocked(captured as NavigationLockerInteractorImpl, p1 as BottomBarItem)
            else -> createViewModel(captured as ScheduleScreenNavKeys.PreCreateScreen, p1 as PreCreateViewModel.Factory)
        }
    }

    // Bottom bar items by position: orders, schedule, billing, and a tab without locks
    private fun isUserTypeLocked(impl: NavigationLockerInteractorImpl, item: BottomBarItem): Boolean = when (item.ordinal) {
        0 -> impl.lockedOrdersWorkflow()
        1 -> impl.lockedScheduleWorkflow()
        2 -> impl.lockedBillingWorkflow()
        3 -> emptySet<WorkflowBlockerType>()
        else -> throw NoWhenBranchMatchedException()
    }.contains(WorkflowBlockerType.USER_TYPE)

    private fun createViewModel(
        screen: ScheduleScreenNavKeys.PreCreateScreen,
        factory: PreCreateViewModel.Factory
    ): PreCreateViewModel {
        // If parseDateFormat returns null, the !! throws NullPointerException, so selectedDate has
        // to be in a form it accepts.
        val date = parseDateFormat(screen.selectedDate)!!
        return factory.create(date)
    }
}
