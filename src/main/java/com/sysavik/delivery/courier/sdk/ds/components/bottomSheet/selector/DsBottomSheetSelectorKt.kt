/*
 * Renders a bottom sheet of selectable items, drawn as radio-button or checkbox rows, with an
 * optional full-width main button in the sheet's footer slot. Both public overloads call
 * DsBottomSheetSelectorImpl. The string-title overload wraps the title in
 * DsBottomSheetDefaultTitle and can pass an empty-selection label and a footer, while the
 * slot-title overload always passes null for both. Selection state comes only from the caller's
 * items, and a tap just reports the item through onItemClick, so the caller must supply an updated
 * list before any check mark changes.
 */
package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.sysavik.delivery.courier.sdk.ds.components.DsRadioButtonContent
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.checkbox.DsCheckboxContent
import com.sysavik.delivery.courier.sdk.ds.components.container.DsDividerColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * String-title overload. buttonText and onButtonClick have no defaults here, so callers must pass
 * them, even if only as null.
 */
@Composable
fun <T> DsBottomSheetSelector(
    title: String,
    items: List<SelectorUi<T>>,
    selectorType: SelectorType,
    onItemClick: (SelectorUi<T>) -> Unit,
    buttonText: String?,
    onButtonClick: (() -> Unit)?,
    emptySelectionText: String? = null,
    footer: @Composable (() -> Unit)? = null,
    state: SnackbarHostState = remember { SnackbarHostState() },
) {
    DsBottomSheetSelectorImpl(
        title = { DsBottomSheetDefaultTitle(title = title) },
        items = items,
        selectorType = selectorType,
        onItemClick = onItemClick,
        buttonText = buttonText,
        emptySelectionText = emptySelectionText,
        onButtonClick = onButtonClick,
        footer = footer,
        state = state,
    )
}

/**
 * Slot-title overload. It cannot set emptySelectionText or footer, so its button always shows
 * buttonText and nothing is drawn after the rows.
 */
@Composable
fun <T> DsBottomSheetSelector(
    title: @Composable RowScope.() -> Unit,
    items: List<SelectorUi<T>>,
    selectorType: SelectorType,
    onItemClick: (SelectorUi<T>) -> Unit,
    buttonText: String? = null,
    onButtonClick: (() -> Unit)? = null,
    state: SnackbarHostState = remember { SnackbarHostState() },
) {
    DsBottomSheetSelectorImpl(
        title = title,
        items = items,
        selectorType = selectorType,
        onItemClick = onItemClick,
        buttonText = buttonText,
        onButtonClick = onButtonClick,
        emptySelectionText = null,
        footer = null,
        state = state,
    )
}

@Suppress("LongParameterList")
@Composable
fun <T> DsBottomSheetSelectorImpl(
    title: @Composable RowScope.() -> Unit,
    items: List<SelectorUi<T>>,
    selectorType: SelectorType,
    onItemClick: (SelectorUi<T>) -> Unit,
    buttonText: String?,
    onButtonClick: (() -> Unit)?,
    emptySelectionText: String?,
    footer: @Composable (() -> Unit)?,
    state: SnackbarHostState,
) {
    // The button is built only when both buttonText and onButtonClick are non-null. If either is
    // null, the sheet gets a null footer slot.
    val button: @Composable (BoxScope.() -> Unit)? = if (buttonText != null && onButtonClick != null) {
        {
            // all on an empty list is true, so a sheet with no items has a disabled button.
            // Example: with selected flags [false, false], the button is disabled and shows
            // emptySelectionText if one was given, else buttonText. With [false, true], it is
            // enabled and shows buttonText.
            val noSelectedItems = items.all { !it.selected }
            DsMainButton(
                onClick = onButtonClick,
                modifier = Modifier.fillMaxWidth(),
                text = if (noSelectedItems && emptySelectionText != null) emptySelectionText else buttonText,
                enabled = !noSelectedItems
            )
        }
    } else null

    // Only the list column scrolls. The button goes to the sheet's footer slot, outside that
    // column, so it does not scroll with the rows.
    DsBottomSheet(
        paddings = DsPaddings.HorizontalLarge,
        snackbarHostState = state,
        title = title,
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                DsDividerColumnContainer {
                    for (item in items) {
                        // RADIO draws checkbox rows, the same as MULTI_SELECT. Only SINGLE_SELECT
                        // draws radio buttons.
                        when (selectorType) {
                            // For items with isButton, an empty trailing lambda is passed instead
                            // of null. How that differs on screen depends on DsRadioButtonContent.
                            // Checkbox rows get no trailing argument at all.
                            SelectorType.SINGLE_SELECT -> DsRadioButtonContent(
                                selected = item.selected,
                                text = item.name,
                                trailing = if (item.isButton) { { } } else null,
                                onClick = { onItemClick(item) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(LocalDsColors.current.surface.default, RectangleShape),
                            )

                            SelectorType.MULTI_SELECT, SelectorType.RADIO -> DsCheckboxContent(
                                checked = item.selected,
                                text = item.name,
                                onClick = { onItemClick(item) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(LocalDsColors.current.surface.default, RectangleShape),
                            )
                        }
                    }
                    // The optional footer sits inside the divider container after the last row, so
                    // it scrolls with the list, unlike the main button.
                    footer?.invoke()
                }
            }
        },
        footer = button,
    )
}
