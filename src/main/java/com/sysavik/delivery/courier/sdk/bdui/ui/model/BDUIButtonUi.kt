/*
 * Renders a full-width main button that forwards its configured click action to the BDUI action
 * handler provided through composition.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUIActionHandler
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

internal class BDUIButtonUi(
    private val text: String,
    private val onClickAction: BDUIOnClickAction,
) : BDUIComponentUi() {
    @Composable
    override fun Content() {
        // The handler is read from a composition local at composition time, so which handler is
        // used depends on where this button sits in the tree.
        val actionHandler = LocalBDUIActionHandler.current

        // When no handler is provided, the safe call makes the click do nothing instead of
        // failing.
        val onClick: () -> Unit = {
            actionHandler?.handleActionEvent(onClickAction)
        }

        DsMainButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            text = text,
        )
    }
}
