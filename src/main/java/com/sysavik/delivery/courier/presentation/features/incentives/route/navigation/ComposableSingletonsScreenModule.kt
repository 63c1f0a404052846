/*
 * Holds the composable content for the incentives route navigation key; the key argument is
 * ignored and the screen is built with no parameters.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.route.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.presentation.features.incentives.route.IncentivesRouteScreen

internal val incentivesRouteScreenLambda: @Composable (NavScreenKeys.SingleScreenKeys.IncentivesRouteScreen) -> Unit = {
    IncentivesRouteScreen()
}
