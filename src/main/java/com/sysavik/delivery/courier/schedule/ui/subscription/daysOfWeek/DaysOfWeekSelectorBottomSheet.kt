/*
 * Shows a bottom sheet for picking days of the week. The parameterless overload connects a Hilt
 * view model to a stateless overload: back, item and select actions become screen events posted to
 * the view model. The stateless overload collects the screen-state flow, gives each item its
 * localized day name and passes the items to the design-system selector.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.daysOfWeek

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.DsBottomSheetSelector
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

@Composable
fun DaysOfWeekSelectorBottomSheet(viewModel: DaysOfWeekSelectorViewModel = hiltViewModel()) {
    // Registers the view model with the shared screen-state handling, so a system back press posts
    // the same BackButtonClicked event as the arrow icon. Side effects and startup are ignored
    // here.
    BaseScreenStateRegister(
        viewModel,
        onSideEffect = {},
        onBack = { viewModel.postEvent(DaysOfWeekSelectorScreenEvent.BackButtonClicked) },
        onStartup = {},
    )
    // Delegates to the stateless overload, forwarding only the id of a clicked item, so that
    // overload can be rendered with any flow and callbacks.
    DaysOfWeekSelectorBottomSheet(
        flow = viewModel.stateFlow,
        type = viewModel.selectorType,
        onBackClick = { viewModel.postEvent(DaysOfWeekSelectorScreenEvent.BackButtonClicked) },
        onItemClick = { item -> viewModel.postEvent(DaysOfWeekSelectorScreenEvent.ItemClick(item.id)) },
        onSelectClick = { viewModel.postEvent(DaysOfWeekSelectorScreenEvent.SelectButtonClicked) },
    )
}

@Composable
fun DaysOfWeekSelectorBottomSheet(
    flow: StateFlow<ScreenState<List<SelectorUi<Int>>>>,
    type: SelectorType,
    onBackClick: () -> Unit,
    onItemClick: (SelectorUi<Int>) -> Unit,
    onSelectClick: () -> Unit,
) {
    // Collecting as state recomposes the sheet each time the flow emits a new item list or
    // selection.
    val state = flow.collectAsState()
    // Each item's `item` value is used as an index into this array, so the array needs an entry
    // for every value the view model emits. For example, an item with value 3 is shown with
    // daysOptions[3] as its name. A value outside the array throws.
    val daysOptions = LocalResources.current.getStringArray(R.array.day_of_week_upper)
    val buttonText = stringResource(id = R.string.button_select)
    // The title slot puts a back arrow that ignores ripple before the heading. Item names are
    // replaced here, and selector type and button text pass through unchanged.
    DsBottomSheetSelector(title = {
        Icon(
            painter = painterResource(id = R.drawable.ic_back_arrow_outline),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clickableNoRipple(
                    onClick = onBackClick
                ),
            tint = LocalDsColors.current.onSurface.high
        )
        DsBottomSheetDefaultTitle(
            stringResource(id = R.string.subscription__days_of_week__choice),
            Modifier.fillMaxWidth(fraction = 1f),
            TextAlign.Start
        )
    }, items = state.value.data.map { item -> item.copy(name = daysOptions[item.item]) }, selectorType = type, onItemClick = onItemClick, buttonText = buttonText, onButtonClick = onSelectClick)
}
