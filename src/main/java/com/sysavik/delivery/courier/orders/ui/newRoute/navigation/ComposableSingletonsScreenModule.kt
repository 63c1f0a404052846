/*
 * Supplies the new route bottom sheet's content and its drag handle as singleton composable
 * lambdas. The content lambda gets a view model for the sheet's route and posts OnStart to it on
 * every lifecycle ON_START. It then renders NewRouteScreen, sending navigation to the view model's
 * navigator and picking an error state by exception type. Both error states post HideButtonClicked
 * when tapped.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NewRouteBottomSheet
import com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteScreen
import com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteViewModel
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteScreenEvent
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDragHandle
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorBottomSheetState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionBottomSheetState

internal object ComposableSingletonsScreenModule {
  @JvmField
  public val newRouteBottomSheet: @Composable (NewRouteBottomSheet) -> Unit = { sheet ->
    // The view model is keyed by the route and created through its assisted factory
    val viewModel = hiltViewModel<NewRouteViewModel, NewRouteViewModel.Factory>(
      key = sheet.routeId,
    ) { factory ->
      factory.create(sheet.routeId)
    }
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
      // This runs on every ON_START, not just the first, so coming back to the sheet posts OnStart
      // again.
      viewModel.postEvent(NewRouteScreenEvent.OnStart)
    }
    NewRouteScreen(
      model = viewModel,
      // The only navigation event is closing, which takes the sheet off its navigator.
      onNavEvent = { viewModel.navigator.pop() },
      errorContent = { error: Throwable ->
        if (error is NetworkException) {
          // Network failures get the no-connection state, and any other Throwable falls through to
          // the generic load-error state below.
          DsNoInternetConnectionBottomSheetState(
            onClick = {
              viewModel.postEvent(event = NewRouteScreenEvent.HideButtonClicked)
            },
          )
        } else {
          DsLoadDataErrorBottomSheetState(
            onClick = {
              viewModel.postEvent(event = NewRouteScreenEvent.HideButtonClicked)
            },
          )
        }
      },
    )
  }

  @JvmField
  public val dragHandle: @Composable () -> Unit = {
    DsBottomSheetDragHandle(false)
  }
}
