/*
 * Registers the incentives route screen with a Navigation 3 entry provider scope, adding an entry
 * for the IncentivesRouteScreen key type that renders incentivesRouteScreenLambda.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.route.navigation

import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal class ScreenModuleEntryProviderInstaller : (EntryProviderScope<Any>) -> Unit {
    override fun invoke(scope: EntryProviderScope<Any>) {
        with(scope) {
            entry<NavScreenKeys.SingleScreenKeys.IncentivesRouteScreen>(
                content = incentivesRouteScreenLambda,
            )
        }
    }
}
