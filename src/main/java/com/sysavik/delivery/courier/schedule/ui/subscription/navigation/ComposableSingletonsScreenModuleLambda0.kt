/*
 * Maps the favorite-areas navigation key to its screen, and the screen gets nothing from the key.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas.FavoriteAreasScreen

internal val favoriteAreasScreenContent: @Composable (SubscriptionScreenNavKeys.FavoriteAreasScreen) -> Unit = {
    FavoriteAreasScreen()
}
