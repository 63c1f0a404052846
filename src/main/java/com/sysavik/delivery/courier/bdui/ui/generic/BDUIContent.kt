/*
 * Renders a BDUI screen driven by a BDUIGenericViewModel inside the courier screen container,
 * choosing loading, no-internet, error, empty or data content from the model's state flows.
 * BaseScreenStateRegister receives the caller's side-effect handlers and the back callback. The
 * model is exposed through composition locals so nested BDUI components can call its handlers.
 * Back and retry actions only post events back to the model.
 */
package com.sysavik.delivery.courier.bdui.ui.generic

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.bdui.ui.BDUIScreenEvent
import com.sysavik.delivery.courier.bdui.ui.BDUIScreenSideEffect
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.components.ItemsLoadingState
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUIActionHandler
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUICopyClickHandler
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUILinkClickHandler
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionState

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun BDUIContent(
    title: String,
    model: BDUIGenericViewModel,
    sideEffectHandlers: Map<KClass<out BDUIScreenSideEffect>, suspend CoroutineScope.(BDUIScreenSideEffect) -> Unit>,
    scaffoldState: ScaffoldState,
) {

    val snackbarHostState = scaffoldState.snackbarHostState

    BaseScreenStateRegister(
        model = model,
        onSideEffect = sideEffectHandlers,
        state = snackbarHostState,
        onBack = { model.postEvent(BDUIScreenEvent.BackButtonClicked) },
    )

    // The container's back action posts the same BackButtonClicked event as the register's onBack,
    // so the model sees one event for both routes.
    CourierScreenContainer(
        model.stateFlow,
        title,
        { model.postEvent(BDUIScreenEvent.BackButtonClicked) },
        Modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
    ) {
        // One model instance acts as view model, action handler, link-click handler and copy-click
        // handler, so components deep in the BDUI tree reach it without extra parameters.
        CompositionLocalProvider(
            LocalBDUIGenericViewModel provides model,
            LocalBDUIActionHandler provides model,
            LocalBDUILinkClickHandler provides model,
            LocalBDUICopyClickHandler provides model,
        ) {
            val screenState by model.stateFlow.collectAsState()
            val emptyState by model.emptyStateFlow.collectAsState()
            // Branch order matters: loading hides any exception, and NetworkException is tested
            // before the generic error branch, which would otherwise catch it too.
            when {
                screenState.isLoading -> {
                    ItemsLoadingState()
                }
                screenState.exception is NetworkException -> {
                    DsNoInternetConnectionState(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        model.postEvent(BDUIScreenEvent.RefreshButtonClicked)
                    }
                }
                // Without an exception, missing data and a missing empty state fall to the error
                // view; missing data with a non-null empty state moves on to the empty branch.
                screenState.exception != null || (screenState.data == null && emptyState == null) -> {
                    DsLoadDataErrorState(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        model.postEvent(BDUIScreenEvent.RefreshButtonClicked)
                    }
                }
                screenState.data == null -> {
                    emptyState?.Content()
                }
                else -> {
                    // The branch above handles null data, so data is non-null here.
                    screenState.data!!.Content()
                }
            }

        }

    }

}
