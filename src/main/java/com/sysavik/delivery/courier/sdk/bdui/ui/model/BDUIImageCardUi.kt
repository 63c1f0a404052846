/*
 * Renders a full-width image card with a title, image URL, optional caption, note and progress.
 * The card is clickable only when an action is supplied, and clicks go to the handler from
 * LocalBDUIActionHandler.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUIActionHandler
import com.sysavik.delivery.courier.sdk.ds.components.card.DsImageCard
import com.sysavik.delivery.courier.sdk.ds.components.card.progress.style.DsProgressStyle

internal class BDUIImageCardUi(
    private val primaryText: String,
    private val imageUrl: String,
    private val progressStyle: DsProgressStyle,
    private val secondaryText: String?,
    private val tertiaryText: String?,
    private val progress: Float?,
    private val onClickAction: BDUIOnClickAction?,
) : BDUIComponentUi() {

    @Composable
    override fun Content() {
        val actionHandler = LocalBDUIActionHandler.current
        // The optional text and progress values are passed through unchanged, nulls included.
        // onClick is null when there is no action; otherwise it is a lambda remembered per handler
        // and instance. Because onClickAction is a val, the remember call sits in the same branch
        // on every recomposition of this instance.
        DsImageCard(
            title = primaryText,
            imageUrl = imageUrl,
            modifier = Modifier.fillMaxWidth(),
            caption = secondaryText,
            note = tertiaryText,
            progressStyle = progressStyle,
            progress = progress,
            onClick = onClickAction?.let { remember(actionHandler, this) { { actionHandler?.handleActionEvent(it) } } }
        )
    }
}
