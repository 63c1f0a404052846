/*
 * Connects the favorite-areas view model to a screen. It registers side-effect, back and startup
 * handlers through BaseScreenStateRegister, then passes the view model's flows and postEvent to
 * the stateless FavoriteAreasScreen overload. Snackbars are launched on a coroutine scope tied to
 * this composition. They use one remembered scaffold state that also goes to the inner screen, so
 * both share the same snackbar host. On startup OnCreate is posted, and UserLocationTimeout
 * follows fifteen seconds later.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas

import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun FavoriteAreasScreen(
    viewModel: FavoriteAreasViewModel = hiltViewModel(),
) {
    // Read during composition so that the non-composable side-effect lambda can still resolve
    // string resources.
    val context = LocalContext.current

    val scaffoldState: ScaffoldState = rememberScaffoldState()
    val scope: CoroutineScope = rememberCoroutineScope()

    BaseScreenStateRegister(
        model = viewModel,
        onSideEffect = { effect ->
            when (effect) {
                is FavoriteAreasScreenSideEffect.ShowSnackbar -> scope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(
                        message = effect.message
                    )
                }

                FavoriteAreasScreenSideEffect.ShowUserLocationErrorSnackbar -> scope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(
                        message = context.getString(R.string.slot__message__user_location_error)
                    )
                }
            }
        },
        state = scaffoldState.snackbarHostState,
        onBack = { viewModel.postEvent(FavoriteAreasScreenEvent.BackButtonClicked) },
        onStartup = {
            scope.launch {
                viewModel.postEvent(FavoriteAreasScreenEvent.OnCreate)
                // Report a timeout if the user location has not arrived in time
                delay(15000)
                // This is posted after the delay whether or not a location has arrived. It is
                // skipped only if the scope is cancelled because the screen left composition.
                viewModel.postEvent(FavoriteAreasScreenEvent.UserLocationTimeout)
            }
        }
    )

    FavoriteAreasScreen(
        screenState = viewModel.stateFlow,
        mapObjects = viewModel.areasFlow,
        selectedAreas = viewModel.selectedExtraAreasFlow,
        sideEffects = viewModel.mapSideEffectHolder.sideEffectFlow,
        onEvent = viewModel::postEvent,
        scaffoldState = scaffoldState,
    )

}
