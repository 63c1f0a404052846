/*
 * Draws a rectangular, always-enabled button card with extra-large paddings for one ActionUi. A
 * tap hands that same ActionUi back to the caller's onClick, so a single callback can tell which
 * action was chosen.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.DsButtonCard
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

class CancelActionButtonUiDelegate(
    val action: ActionUi,
    val onClick: (ActionUi) -> Unit,
) : UiDelegate {

    @Composable
    override fun Content() {
        DsButtonCard(
            text = action.buttonLabel,
            onClick = { onClick(action) },
            modifier = Modifier,
            shape = RectangleShape,
            subtitle = action.availableActionsCounter?.run {
                // The subtitle appears only when the action carries a counter. Its left and total
                // values are passed, in that order, into the counter_pattern string resource using
                // the default locale.
                String.format(stringResource(R.string.counter_pattern), left, total)
            },
            enabled = true,
            paddings = DsPaddings.ExtraLarge,
        )
    }
}
