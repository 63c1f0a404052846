/*
 * Exposes the rating screen content as a typed lambda that delegates to branch 0 of
 * ScreenContentLambda.
 */
package com.sysavik.delivery.courier.rating.ui.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

public val ratingScreenLambda: @Composable (NavScreenKeys.ProfilePageKeys.RatingScreen) -> Unit =
    { ScreenContentLambda(0)(it) }
