/*
 * Provides the extra data attached to message requests, built once from the chat config.
 */
package com.sysavik.delivery.courier.chat.messages.data.mappers

import com.sysavik.delivery.courier.chat.config.ChatConfigProvider

internal class MessageRequestMapper(
    private val chatConfigProvider: ChatConfigProvider,
    private val additionalMessageDataBuilder: AdditionalMessageDataBuilder
) {

    /**
     * On first access this throws IllegalStateException if the config has no additionalData; after
     * that the built map is cached.
     */
    val additionalMessageData by lazy {
        additionalMessageDataBuilder.invoke(
            checkNotNull(chatConfigProvider.configParams.additionalData) {
                "Config.base.additionalData must be initialized"
            }
        )
    }
}
