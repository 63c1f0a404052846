/*
 * NavigatorScreen reads the view model's state and shows the available navigator apps in a
 * bottom-sheet selector. It routes the model's side effects to a snackbar and turns user actions
 * into events for the model. ScreenContent draws the sheet from plain data and callbacks and
 * collects only the remember-checkbox flow itself. Each callback posts a NavigatorEvent through
 * postEvent. The single registered side effect, ShowErrorSnackbar, writes into the same
 * SnackbarHostState that the sheet receives.
 */
package com.sysavik.delivery.courier.navigator.ui

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.ui.components.RegisterScreenSideEffectHandler
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.DsBottomSheetSelector
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.sdk.ds.components.checkbox.DsCheckboxContent
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
internal fun NavigatorScreen(model: NavigatorViewModel) {
    // This is remembered so one host state lasts across recompositions, and that same instance
    // goes to both the side-effect handler and the sheet's state parameter.
    val snackbarHostState = remember { SnackbarHostState() }
    // This collects the flow so that each new emission recomposes the screen with the current
    // state.value.data.
    val state = model.stateFlow.collectAsState()
    val context = LocalContext.current
    // This scope is tied to the composition, so snackbar jobs launched from it are cancelled when
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    RegisterScreenSideEffectHandler(
        model.sideEffectFlow,
        mapOf(
            NavigatorSideEffect.ShowErrorSnackbar::class to getSideEffectHandler(scope, snackbarHostState, context)
        )
    )
    // Each lambda is remembered with model as its key, so recomposition hands ScreenContent the
    // same callback instances until the model changes.
    ScreenContent(
        state.value.data,
        model.selectorType,
        model.isRememberChecked,
        snackbarHostState,
        remember(model) { { model.postEvent(NavigatorEvent.RememberCheckboxClicked) } },
        remember(model) { { model.postEvent(NavigatorEvent.OnItemClick(it)) } },
        remember(model) { { model.postEvent(NavigatorEvent.SelectButtonClicked) } }
    )
}

// Shows the "no navigator app" snackbar without blocking the side effect collector
private fun getSideEffectHandler(
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    context: Context
): suspend (CoroutineScope, NavigatorSideEffect) -> Unit = { _, _ ->
    coroutineScope.launch {
        // The handler ignores both arguments, so any effect routed here shows the same message,
        // and showSnackbar suspends only the launched job.
        snackbarHostState.showSnackbar(context.getString(R.string.navigation__no_app))
    }
}

/**
 * This is the stateless sheet body, so it can be previewed or reused by passing data, flags and
 * callbacks directly.
 */
@Composable
fun ScreenContent(
    data: List<SelectorUi<NavigatorUi>>,
    selectorType: SelectorType,
    isRememberChecked: StateFlow<Boolean>,
    snackbarHostState: SnackbarHostState,
    onRememberClick: () -> Unit,
    onItem: (SelectorUi<NavigatorUi>) -> Unit,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // Each item is copied with its name replaced by item.getName(context) on every recomposition,
    // and the incoming list is left unchanged.
    DsBottomSheetSelector(
        title = stringResource(R.string.navigator__title),
        items = data.map { it.copy(name = it.item.getName(context)) },
        selectorType = selectorType,
        onItemClick = onItem,
        buttonText = stringResource(R.string.button_select),
        onButtonClick = onClick,
        footer = {
            DsCheckboxContent(
                checked = isRememberChecked.collectAsState().value,
                text = stringResource(R.string.navigation__remember),
                onClick = onRememberClick,
                subtitle = stringResource(R.string.navigation__remember__description),
                modifier = Modifier.background(
                    LocalDsColors.current.surface.default,
                    RectangleShape
                )
            )
        },
        state = snackbarHostState
    )
}
