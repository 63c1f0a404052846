/*
 * Draws the full-width extend button. Its enabled flag follows a StateFlow, and its clicks go to
 * the given callback.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation.uiDelegate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

import kotlinx.coroutines.flow.StateFlow

class SimplePrimaryButtonUiDelegate(
    val enabledStateFlow: StateFlow<Boolean>,
    val onClick: () -> Unit,
) : UiDelegate {

    @Composable
    override fun Content() {
        // Collecting the flow as Compose state recomposes the button whenever the flow emits. The
        // caller toggles the button by updating the flow, not by building a new delegate.
        val enabledState = enabledStateFlow.collectAsState()
        DsMainButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.slot_extension__extend),
            enabled = enabledState.value
        )
    }
}
