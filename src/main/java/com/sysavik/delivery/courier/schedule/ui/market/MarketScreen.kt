/*
 * Wires the market screen to its view model. Navigation results become view model events,
 * lifecycle callbacks post startup and start events, and side effects from the view model are
 * shown as snackbars. The scaffold state is created here and passed both to the state register and
 * to the stateless MarketScreen overload, so snackbars launched from side effects appear in the
 * rendered scaffold. That overload receives the view model's flows and sends every UI event back
 * through postEvent.
 */
package com.sysavik.delivery.courier.schedule.ui.market

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.OnNavigationArgsReceive
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

@Composable
internal fun MarketScreen(
    screenArgsFlow: Flow<NavigationArgs.MarketScreenArgs>,
    arguments: Set<NavigationArgs.SlotActionScreenArgs>?,
    viewModel: MarketViewModel,
) {
    // Remembered so the same snackbar host survives recomposition, because both the side effect
    // handlers and the rendered layout use it.
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // A DaySelected result posts DaySelected, while a SlotSelected result posts the event for the
    // slot selector bottom sheet being hidden.
    screenArgsFlow.OnNavigationArgsReceive {
        when (it) {
            NavigationArgs.MarketScreenArgs.DaySelected ->
                viewModel.postEvent(MarketScreenEvent.DaySelected)
            NavigationArgs.MarketScreenArgs.SlotSelected ->
                viewModel.postEvent(MarketScreenEvent.SlotSelectorBottomSheetHidden)
        }
    }
    // onStart passes true only when the received slot action arguments contain SlotActionError,
    // and a null set counts as false.
    BaseScreenStateRegister(
        model = viewModel,
        onSideEffect = { effect ->
            when (effect) {
                // Each snackbar runs in its own coroutine from the composition scope because
                // showSnackbar suspends until the snackbar is dismissed.
                MarketScreenSideEffect.ShowEmptyAreaInfo -> scope.launch {
                    scaffoldState
                        .snackbarHostState
                        .showSnackbar(context.getString(R.string.slot__find_free_empty_area_message))
                }
                is MarketScreenSideEffect.ShowSnackbar -> scope.launch {
                    scaffoldState
                        .snackbarHostState
                        .showSnackbar(
                            message = effect.message,
                        )
                }
                MarketScreenSideEffect.ShowMarketSlotsNotAvailableSnackbar -> scope.launch {
                    val message = context.getString(R.string.slot__no_market_slot)
                    scaffoldState.snackbarHostState.showSnackbar(message = message)
                }
                MarketScreenSideEffect.ShowUserLocationErrorSnackbar -> {
                    scope.launch {
                        val message = context.getString(R.string.slot__message__user_location_error)
                        scaffoldState.snackbarHostState.showSnackbar(message = message )
                    }
                }
            }
        },
        state = scaffoldState.snackbarHostState,
        onBack = { viewModel.postEvent(MarketScreenEvent.BackButtonClicked) },
        onStartup = {
            scope.launch {
                // OnCreate is posted first; after the 15 second wait, the timeout event is posted
                // whether or not a user location has arrived.
                viewModel.postEvent(MarketScreenEvent.OnCreate)
                // maximum 15 secs for location loading
                delay(15_000L)
                viewModel.postEvent(MarketScreenEvent.UserLocationTimeout)
            }
        },
        onStart = {
            viewModel.postEvent(MarketScreenEvent.OnStart(
                arguments?.contains(NavigationArgs.SlotActionScreenArgs.SlotActionError) ?: false
            ))
        },
    )
    MarketScreen(
        screenState = viewModel.stateFlow,
        mapSideEffect = viewModel.mapSideEffectHolder.sideEffectFlow,
        day = viewModel.selectedDateFlow,
        polygons = viewModel.areasFlow,
        area = viewModel.selectedAreaFlow,
        points = viewModel.marketSlotsFlow,
        startPoints = viewModel.startPointsFlow,
        startPoint = viewModel.selectedStartPointFlow,
        scaffoldState = scaffoldState,
        onEvent = viewModel::postEvent,
    )
}
