/*
 * Shows the given action as a swipeable button labelled with its button label; the button's
 * callback passes that same action to onActivate, like the plain tap-button variant.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate.nextActionButton

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.sdk.ds.components.buttons.swipe.DsSwipeableButton

class SwipeButtonUiDelegate(
    val action: ActionUi,
    val onActivate: (ActionUi) -> Unit
) : NextActionButtonUiDelegate {

    @Composable
    override fun Content() {
        DsSwipeableButton(
            action.buttonLabel,
        ) { onActivate(action) }
    }
}
