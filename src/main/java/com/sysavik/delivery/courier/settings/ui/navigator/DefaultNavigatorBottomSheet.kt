/*
 * Shows a bottom-sheet selector for choosing the default navigator. It collects the view model's
 * state, gives each item a copy with a title resolved from the current context, and sends item
 * taps and the select button to the view model as events. The view model decides what those events
 * do.
 */
package com.sysavik.delivery.courier.settings.ui.navigator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.commonUiModel.model.NavigatorUi
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.DsBottomSheetSelector
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi

@Composable
internal fun DefaultNavigatorBottomSheet(
    model: DefaultNavigatorViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The sheet recomposes whenever stateFlow emits a new data list.
    val state = model.stateFlow.collectAsState()

    // Because of remember(model), the selector gets the same callback instances on every
    // recomposition and only gets new ones when the model changes.
    DsBottomSheetSelector(
        title = stringResource(R.string.settings__app_navigation),
        items = state.value.data.map {
            // Titles are rebuilt from the context on each recomposition.
            it.copy(name = it.item.getName(context))
        },
        selectorType = model.selectorType,
        onItemClick = remember(model) { { model.postEvent(DefaultNavigatorScreenEvent.OnItemClick(it.id)) } },
        buttonText = stringResource(id = R.string.button_select),
        onButtonClick = remember(model) { { model.postEvent(DefaultNavigatorScreenEvent.ChangeDefaultNavigator) } }
    )
}
