/*
 * Turns chat domain data into display strings and quote models. formatDate labels a date as today,
 * yesterday or a formatted date. mapQuoteToUi builds a QuoteUi from a Message by resolving the
 * author title and any attachment. Strings are fetched through the Provider on each call, so the
 * StringResourcesProvider is resolved when needed, not at construction.
 */
package com.sysavik.delivery.courier.chat.messages.ui.mappers

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import com.sysavik.delivery.courier.chat.messages.ui.models.QuoteUi
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.extensions.dateFormat
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.extensions.minusDays
import java.util.Date
import javax.inject.Provider

class ChatUiMapper(
    messageContentMapper: MessageContentUiMapper,
    val chatConfigProvider: ChatConfigProvider,
    val stringResourcesProvider: Provider<StringResourcesProvider>,
) {

    /**
     * The today check runs before the yesterday check. Anything older, or any future date, falls
     * through to date.dateFormat().
     */
    fun formatDate(date: Date): String =
        when {
            isDay(date, dateNow()) ->
                stringResourcesProvider.get().getString(R.string.support_chat_today)
            isDay(date, dateNow().minusDays(1)) ->
                stringResourcesProvider.get().getString(R.string.support_chat_yesterday)
            else -> date.dateFormat()
        }

    fun mapQuoteToUi(message: Message): QuoteUi {
        val author = message.author
        // A null author name falls back to a localized title chosen by role.
        val authorTitle = author.name
            ?: stringResourcesProvider.get().getString(
                // Only the first role gets the client title, every other role is shown as the operator
                if (author.role.ordinal == 0) {
                    R.string.support_chat_client_title
                } else {
                    R.string.support_chat_operator_title
                }
            )

        // Only a payload that is a Message.Payload is mapped. Any other payload, or null, leaves
        // the quote without an attachment.
        val attachment: AttachmentUi? =
            (message.payload as? Message.Payload)?.let { MessageContentUiMapper.mapContentToUi(it) }

        // Quote text prefers the message text, then the attachment name, then an empty string, so
        // it is never null.
        return QuoteUi(
            message.id,
            authorTitle,
            message.text ?: attachment?.name.orEmpty(),
            attachment
        )
    }
}
