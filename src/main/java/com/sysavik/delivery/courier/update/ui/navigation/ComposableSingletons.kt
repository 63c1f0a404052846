/*
 * Holds the composable content for the update destinations. The required screen ignores its key.
 * The recommended sheet gets a Hilt view model, marks the key's notification as viewed and routes
 * update clicks to the view model.
 */
package com.sysavik.delivery.courier.update.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.update.ui.UpdateRecommendedBottomSheet
import com.sysavik.delivery.courier.update.ui.UpdateRecommendedViewModel
import com.sysavik.delivery.courier.update.ui.UpdateRequiredScreen

internal val updateRequiredScreenContent:
        @Composable (NavScreenKeys.AppScreenKeys.UpdateRequiredScreen) -> Unit =
    { _ ->
        UpdateRequiredScreen()
    }

internal val updateRecommendedBottomSheetContent:
        @Composable (NavScreenKeys.BottomSheetKeys.UpdateRecommendedBottomSheet) -> Unit =
    { key ->
        val viewModel = hiltViewModel<UpdateRecommendedViewModel>()
        LaunchedEffect(Unit) {
            // Keyed on Unit, so this runs once while the entry stays in composition, not on every
            // recomposition.
            viewModel.markNotificationAsViewed(key.notificationId)
        }
        UpdateRecommendedBottomSheet(
            { viewModel.onUpdateClick() },
        )
    }
