/*
 * Shows a bottom-sheet selector of app themes backed by AppThemeViewModel. It reads the model's
 * state, labels each item with a localized name, and posts item taps and the select button back to
 * the model as events.
 */
package com.sysavik.delivery.courier.settings.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.DsBottomSheetSelector

@Composable
internal fun AppThemeBottomSheet(
    model: AppThemeViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // The sheet recomposes whenever stateFlow emits, so the list follows the model's current
    // state.
    val state = model.stateFlow.collectAsState()
    // Each item's name is rebuilt from context on every composition and replaces the name held in
    // the state.
    DsBottomSheetSelector(
        title = stringResource(R.string.settings__app_theme),
        items = state.value.data.map { it.copy(name = it.item.getName(context)) },
        selectorType = model.selectorType,
        onItemClick = { model.postEvent(AppThemeScreenEvent.OnItemClick(it.id)) },
        buttonText = stringResource(R.string.button_select),
        onButtonClick = { model.postEvent(AppThemeScreenEvent.ChangeAppTheme) },
    )
}
