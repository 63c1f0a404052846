/*
 * Lays out a two-action button area as a vertical column, with a swipe-style primary action from
 * SwipeButtonUiDelegate above a full-width outlined secondary button. The primary text, click
 * handler and optional timer flow go to the swipe delegate once, at construction. The secondary
 * text and callback are read on every composition.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.delegate.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.style.DsMainButtonStyle

import kotlinx.coroutines.flow.StateFlow

internal class TwoButtonsUiDelegate(
    primaryButtonText: String,
    onPrimaryButtonClick: () -> Unit,
    private val secondaryButtonText: String,
    private val onSecondaryButtonClick: () -> Unit,
    timer: StateFlow<Long>?
) : ButtonsUiDelegate {

    /**
     * Built once per TwoButtonsUiDelegate instance, so each recomposition of Content reuses the
     * same swipe delegate instead of creating a new one.
     */
    private val primaryButtonDelegate =
        SwipeButtonUiDelegate(primaryButtonText, onPrimaryButtonClick, timer)

    @Composable
    override fun Content() {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {

            primaryButtonDelegate.Content()

            DsMainButton(
                onClick = onSecondaryButtonClick,
                modifier = Modifier.fillMaxWidth(),
                text = secondaryButtonText,
                style = DsMainButtonStyle.OutlinePrimary,
            )
        }
    }
}
