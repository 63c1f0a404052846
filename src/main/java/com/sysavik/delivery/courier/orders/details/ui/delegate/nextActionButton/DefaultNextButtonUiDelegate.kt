/*
 * Shows the given action as a plain tap button filling the available width, labelled with the
 * action's button label.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate.nextActionButton

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

class DefaultNextButtonUiDelegate(
    val action: ActionUi,
    val onActivate: (ActionUi) -> Unit
) : NextActionButtonUiDelegate {

    @Composable
    override fun Content() {
        // Each tap reports the same action given to the constructor, so the caller decides what
        // activating it does.
        DsMainButton(
            onClick = { onActivate(action) },
            modifier = Modifier.fillMaxWidth(),
            text = action.buttonLabel,
        )
    }
}
