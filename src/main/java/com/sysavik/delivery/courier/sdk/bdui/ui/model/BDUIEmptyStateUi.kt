/*
 * Shows a full-size empty state with an icon, title and message. When buttonText is present, it
 * adds a button whose click is sent to the action handler from LocalBDUIActionHandler.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUIActionHandler
import com.sysavik.delivery.courier.sdk.ds.components.state.DsEmptyState

internal class BDUIEmptyStateUi(
    private val iconRes: Int,
    private val title: String,
    private val message: String,
    private val buttonText: String?,
    private val onClickAction: BDUIOnClickAction?,
) : BDUIComponentUi() {

    @Composable
    override fun Content() {
        // A null buttonText selects the variant without a button, so onClickAction has no effect
        // in that case even if it is set.
        if (buttonText == null) {
            DsEmptyState(
                iconRes = iconRes,
                modifier = Modifier.fillMaxSize(),
                title = title,
                message = message,
            )
        } else {
            // The handler is read only in the button branch. Tapping does nothing when
            // onClickAction is null or no handler is provided, and the click lambda is created
            // again on each recomposition.
            val actionHandler = LocalBDUIActionHandler.current
            DsEmptyState(
                iconRes = iconRes,
                modifier = Modifier.fillMaxSize(),
                title = title,
                message = message,
                buttonText = buttonText,
                onButtonClick = { onClickAction?.let { actionHandler?.handleActionEvent(it) } },
            )
        }
    }
}
