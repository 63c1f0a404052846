/*
 * Decides whether a bottom-bar item is locked for diagnostics. The item's position picks one of
 * the interactor's locked-workflow sets, and the item counts as locked when that set contains
 * DIAGNOSTIC.
 */
package com.sysavik.delivery.courier.home.ui.navigation

import com.sysavik.delivery.courier.core.configuration.domain.internal.NavigationLockerInteractorImpl
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.workflow.domain.model.WorkflowBlockerType

internal class ScreenModuleExternalSyntheticLambda0(private val impl: NavigationLockerInteractorImpl) :
    Function1<BottomBarItem, Boolean> {
    override fun invoke(item: BottomBarItem): Boolean = isDiagnosticLocked(this@ScreenModuleExternalSyntheticLambda0.impl, item)

    // Bottom bar items by position: orders, schedule, billing, and a tab without locks
    private fun isDiagnosticLocked(impl: NavigationLockerInteractorImpl, item: BottomBarItem): Boolean = when (item.ordinal) {
        0 -> impl.lockedOrdersWorkflow()
        1 -> impl.lockedScheduleWorkflow()
        2 -> impl.lockedBillingWorkflow()
        // Position 3 gives an empty set, so that item is never locked; a position past 3 throws
        // NoWhenBranchMatchedException.
        3 -> emptySet<WorkflowBlockerType>()
        else -> throw NoWhenBranchMatchedException()
    }.contains(WorkflowBlockerType.DIAGNOSTIC)
}
