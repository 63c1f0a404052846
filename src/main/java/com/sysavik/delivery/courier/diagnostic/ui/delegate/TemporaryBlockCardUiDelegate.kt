/*
 * Shows a card titled with a TemporaryBlock's own title text. On a tap it passes that same block
 * to onCardClick, so one handler can serve several cards.
 */
package com.sysavik.delivery.courier.diagnostic.ui.delegate

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock

class TemporaryBlockCardUiDelegate(
    val temporaryBlock: TemporaryBlock,
    val onCardClick: (TemporaryBlock) -> Unit
) : DiagnosticCardUiDelegate() {

    @Composable
    override fun Content() {
        BaseDiagnosticCard(
            title = temporaryBlock.title,
            onClick = { onCardClick(temporaryBlock) }
        )
    }
}
