/*
 * Holds composable lambdas as shared singleton values that draw fixed selector-sheet content with
 * no-op callbacks. The two checkbox lambdas draw a full-width checkbox row titled "Title" over the
 * theme's default surface color, one checked and one not. The two selector lambdas build a
 * three-item single-select sheet and pass those checkbox lambdas as its footer, so the checkbox
 * values are declared first. The other lambdas wrap a snackbar host, an empty slot and a navigate
 * icon.
 */
package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCardNavigateIcon
import com.sysavik.delivery.courier.sdk.ds.components.checkbox.DsCheckboxContent
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Suppress("detekt.UnusedPrivateMember")
internal object ComposableSingletons {
    object DsBottomSheetSelectorKt {
        /**
         * Reads LocalDsColors only when invoked, so the background color comes from whichever
         * theme the calling composition provides.
         */
        val checkboxSelectedLambda: @Composable () -> Unit = {
            DsCheckboxContent(
                text = "Title",
                checked = true,
                onClick = {},
                subtitle = "Description",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = LocalDsColors.current.surface.default,
                        shape = RectangleShape
                    ),
            )
        }

        val checkboxUnselectedLambda: @Composable () -> Unit = {
            DsCheckboxContent(
                text = "Title",
                checked = false,
                onClick = {},
                subtitle = "Description",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = LocalDsColors.current.surface.default,
                        shape = RectangleShape
                    )
            )
        }

        /**
         * Only the second item is preselected and emptySelectionText is blank; every item gets an
         * empty-string payload.
         */
        val singleSelectLambda: @Composable () -> Unit = {
            DsBottomSheetSelector(
                title = "Title",
                items = listOf(
                    SelectorUi(item = "", name = "Selector 1"),
                    SelectorUi(item = "", selected = true, name = "Selector 2"),
                    SelectorUi(item = "", name = "Selector 3"),
                ),
                selectorType = SelectorType.SINGLE_SELECT,
                onItemClick = {},
                buttonText = "Select",
                onButtonClick = {},
                emptySelectionText = "",
                footer = checkboxSelectedLambda
            )
        }

        /**
         * Differs from singleSelectLambda by having no preselected item, a non-empty
         * emptySelectionText and the unchecked footer.
         */
        val disabledSelectLambda: @Composable () -> Unit = {
            DsBottomSheetSelector(
                title = "Title",
                items = listOf(
                    SelectorUi(item = "", name = "Selector 1"),
                    SelectorUi(item = "", name = "Selector 2"),
                    SelectorUi(item = "", name = "Selector 3"),
                ),
                selectorType = SelectorType.SINGLE_SELECT,
                onItemClick = {},
                buttonText = "Select",
                onButtonClick = {},
                emptySelectionText = "Disabled button",
                footer = checkboxUnselectedLambda
            )
        }

        /**
         * Passes the received host state straight to DsSnackbarHost, so it fits a slot that hands
         * over a SnackbarHostState.
         */
        val snackbarHostLambda: @Composable (SnackbarHostState) -> Unit = {
            DsSnackbarHost(it)
        }

        /**
         * Emits no content, so any slot given this lambda stays empty.
         */
        val shiftPauseLambda: @Composable () -> Unit = {
        }

        /**
         * Declared with a RowScope receiver so it can fill row-scoped content slots.
         */
        val navigateIconLambda: @Composable RowScope.() -> Unit = {
            DsCardNavigateIcon()
        }
    }
}
