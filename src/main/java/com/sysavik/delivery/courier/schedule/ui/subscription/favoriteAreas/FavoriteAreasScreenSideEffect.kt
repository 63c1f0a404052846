/*
 * Describes the side effects the favorite-areas screen handles, each by showing a snackbar.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

internal sealed interface FavoriteAreasScreenSideEffect: ScreenSideEffect {
    data class ShowSnackbar(
        val message: String
    ): FavoriteAreasScreenSideEffect
    /**
     * Carries no text, because the screen takes its message from string resources.
     */
    data object ShowUserLocationErrorSnackbar: FavoriteAreasScreenSideEffect
}
