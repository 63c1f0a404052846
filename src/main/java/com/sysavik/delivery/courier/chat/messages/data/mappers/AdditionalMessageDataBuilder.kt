/*
 * Function object that turns the chat config's additional data into a string-keyed map;
 * MessageRequestMapper calls it.
 */
package com.sysavik.delivery.courier.chat.messages.data.mappers

import com.sysavik.delivery.courier.chat.config.ChatSdkConfig

internal class AdditionalMessageDataBuilder : (ChatSdkConfig.AdditionalData) -> Map<String, Any?> {

    override fun invoke(data: ChatSdkConfig.AdditionalData) = buildMap<String, Any?> {
    }
}
