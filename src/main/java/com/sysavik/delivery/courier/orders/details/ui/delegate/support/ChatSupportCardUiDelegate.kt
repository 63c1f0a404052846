/*
 * Renders an always-enabled card button that offers chat with support, with a localized label and
 * a 24 dp chat icon. Clicking it reports SupportType.CHAT through onSupportButtonClicked, leaving
 * the caller to open the matching support channel.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate.support

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.support.ui.model.SupportType
import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.card.DsButtonCard
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

class ChatSupportCardUiDelegate(
    val onSupportButtonClicked: (SupportType) -> Unit,
) : SupportCardUiDelegate {

    @Composable
    override fun Content() {
        // The support type is fixed here rather than passed in, and the card uses the theme's
        // extraLarge shape. The icon has a null content description, so accessibility services
        // treat it as decorative.
        DsButtonCard(
            text = stringResource(R.string.write_chat_support),
            onClick = { onSupportButtonClicked(SupportType.CHAT) },
            shape = LocalDsShapes.current.extraLarge,
            leadingContent = {
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(R.drawable.ic_chat_outline),
                    contentDescription = null,
                    // Falls back to the theme colour when no content colour is provided
                    tint = LocalContentColor.current ?: LocalDsColors.current.onSurface.high
                )
            },
            enabled = true,
        )
    }
}
