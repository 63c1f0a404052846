package com.sysavik.delivery.courier.incentives.ui.details.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.rating.ui.navigation.ScreenContentLambda

/**
 * Single shared lambda instance held in a field, so every use reuses it instead of allocating a
 * new one: the incentive details entry content.
 */
internal object `ComposableSingletons$ScreenModuleKt` {
    @JvmField
    val `_lambda$_678162129`: @Composable (NavScreenKeys.ProfilePageKeys.IncentiveDetailsScreen) -> Unit =
        { ScreenContentLambda(1)(it) }
}
