/*
 * Shows the text of a chat item with clickable links by passing it to LinkableText. Colors and
 * typography come from composition locals.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.message

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatItemUiData
import com.sysavik.delivery.courier.chat.messages.ui.utils.LocalContentColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

@Composable
internal fun TextContent(
    item: ChatItemUiData,
    consumeEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // consumeEvent is passed straight through as onLinkClick, so LinkableText builds the link
    // event itself. The text color comes from LocalContentColors, not the theme, while the link
    // color is the theme's primary color.
    LinkableText(
        data = item,
        textColor = LocalContentColors.current.high,
        linkColor = LocalDsColors.current.primary,
        style = LocalDsTypography.current.body2,
        modifier = modifier,
        onLinkClick = consumeEvent,
    )
}
