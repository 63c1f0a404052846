/*
 * Renders a full-width counter card from a fixed title, count and total, and sends its clicks to
 * the action handler provided through LocalBDUIActionHandler. The card is enabled only when an
 * onClickAction is supplied.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUIActionHandler
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCounterCard
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

internal class BDUICounterCardUi(
    private val title: String,
    private val count: Int,
    private val total: Int,
    private val paddings: DsPaddings,
    private val onClickAction: BDUIOnClickAction?,
) : BDUIComponentUi() {

    @Composable
    override fun Content() {
        val actionHandler = LocalBDUIActionHandler.current
        // The lambda survives recompositions and is rebuilt only when this instance or the handler
        // changes, so DsCounterCard receives the same onClick across recompositions.
        val onClick = remember<() -> Unit>(this, actionHandler) {
            {
                // A click does nothing when there is no action or no handler is provided. With no
                // action the card is also passed enabled = false.
                onClickAction?.let { actionHandler?.handleActionEvent(it) }
            }
        }
        DsCounterCard(
            title = title,
            count = count,
            total = total,
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = paddings.horizontalPadding,
                    vertical = paddings.verticalPadding,
                ),
            enabled = onClickAction != null,
        )
    }
}
