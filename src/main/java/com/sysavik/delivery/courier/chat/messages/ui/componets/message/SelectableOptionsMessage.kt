/*
 * Turns a message's selectable options into a vertical stack of small secondary buttons.
 * SelectableOptions walks the option list and draws each ListItemOption through the button helper.
 * A click does not act on its own: it sends a SelectOption event through consumeEvent, and
 * handling that event is left to the caller.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.size.DsMainButtonSize
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.style.DsMainButtonStyle

@Composable
internal fun ListItemOption(title: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    DsMainButton(
        onClick = onClick,
        modifier = modifier,
        text = title,
        style = DsMainButtonStyle.Secondary,
        size = DsMainButtonSize.Small
    )
}

@Composable
internal fun SelectableOptions(
    messageId: String,
    options: List<MessageUi.OptionUiData>,
    consumeEvent: (ChatScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Options keep the order of the list, with 8dp gaps between them and start alignment. An empty
    // list produces an empty column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        options.forEach { option ->
            when (option) {
                is MessageUi.OptionUiData.ListItemOption -> ListItemOption(
                    title = option.title,
                    onClick = {
                        consumeEvent(
                            ChatScreenEvent.SelectOption(
                                optionId = option.id,
                                messageId = messageId
                            )
                        )
                    }
                )
            }
        }
    }
}
