/*
 * Renders a padded card with a title and an optional subtitle, and passes any configured click
 * action to the BDUI action handler.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUIActionHandler
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardContent
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

internal class BDUICardListButtonUi(
    private val title: String,
    private val paddings: DsPaddings,
    private val description: String?,
    private val action: BDUIOnClickAction?,
) : BDUIComponentUi() {
    @Composable
    override fun Content() {
        val actionHandler = LocalBDUIActionHandler.current

        // A card without an action gets a null onClick rather than an empty lambda, so
        // DsCardContent receives no click callback at all. With an action but no provided handler,
        // the lambda does nothing.
        val onClick: (() -> Unit)? = if (action != null) {
            { actionHandler?.handleActionEvent(action) }
        } else {
            null
        }

        // The modifier applies the preset's horizontal padding to the left and right sides and its
        // vertical padding to the top and bottom.
        DsCardContent(
            modifier = Modifier.padding(
                horizontal = paddings.horizontalPadding,
                vertical = paddings.verticalPadding
            ),
            title = title,
            subtitle = description.orEmpty(),
            onClick = onClick,
        )
    }
}
