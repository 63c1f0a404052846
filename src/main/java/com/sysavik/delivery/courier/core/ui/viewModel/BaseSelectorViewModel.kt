/*
 * Keeps a list of selectable items as screen state and derives from it the selected item and all
 * checked items as state flows. handleOnSelectItem handles taps: it reads the current list,
 * ignores disabled entries and writes back a new list built by the rule for selectorType.
 * Subclasses supply selectorType and the side effect and event types.
 */
package com.sysavik.delivery.courier.core.ui.viewModel

import com.sysavik.delivery.courier.core.extensions.findSelected
import com.sysavik.delivery.courier.core.extensions.requiredFindById
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

abstract class BaseSelectorViewModel<T, SIDE_EFFECT : ScreenSideEffect, EVENT : Any>(
    defaultState: ScreenState<List<SelectorUi<T>>> = ScreenState(emptyList())
) : BaseViewModel<List<SelectorUi<T>>, SIDE_EFFECT, EVENT>(defaultState) {

    /**
     * Null when findSelected finds no entry, and null before the first mapped value.
     */
    val selectedItemState: StateFlow<T?> = stateFlow
        .map { state ->
            state.data.findSelected()?.item
        }
        .stateInThisScope(null)

    /**
     * Keeps list order and is empty when no entry is selected.
     */
    val checkedItemsState: StateFlow<List<T>> = stateFlow
        .map { state ->
            state.data
                .filter { dataWithSelect -> dataWithSelect.selected }
                .map { dataWithSelect -> dataWithSelect.item }
        }
        .stateInThisScope(emptyList())

    abstract val selectorType: SelectorType

    fun handleOnSelectItem(selectedItemId: Int): Job = intent {
        val data = stateFlow.value.data
        val selectedItem = data.requiredFindById(selectedItemId)
        // A tap on a disabled entry leaves the state untouched.
        if (!selectedItem.enabled) {
            return@intent
        }

        reduceDataState(
            when (selectorType) {
                // Only entries with the tapped id end selected, so tapping a selected entry keeps
                // it selected.
                SelectorType.SINGLE_SELECT -> data.map { ui -> ui.copy(selected = ui.id == selectedItemId) }
                // Toggles just the tapped entry and leaves every other entry as it was.
                SelectorType.MULTI_SELECT -> data.map { ui ->
                    ui.copy(
                        selected = if (ui.id == selectedItemId) !ui.selected else ui.selected
                    )
                }
                SelectorType.RADIO -> {
                    // Selecting an item disables all others; deselecting it enables them again
                    val oneItemIsSelected = selectedItemState.value == null
                    data.map { ui: SelectorUi<T> ->
                        if (ui.id == selectedItemId) {
                            ui.copy(selected = !ui.selected)
                        } else {
                            ui.copy(selected = false, enabled = !oneItemIsSelected)
                        }
                    }
                }
            }
        )
    }
}
