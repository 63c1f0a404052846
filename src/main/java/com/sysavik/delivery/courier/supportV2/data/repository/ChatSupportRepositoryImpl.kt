/*
 * Stores whether the support chat is active as one in-memory flag that starts false. The flag is
 * written through the state interface and read through the push interface.
 */
package com.sysavik.delivery.courier.supportV2.data.repository

import com.sysavik.delivery.courier.communications.domain.repository.ChatSupportPushRepository
import com.sysavik.delivery.courier.supportV2.domain.repository.ChatSupportStateRepository

internal class ChatSupportRepositoryImpl : ChatSupportStateRepository, ChatSupportPushRepository {

    override var chatIsActive: Boolean = false
        private set

    override fun setChatActiveState(chatIsActive: Boolean) {
        this.chatIsActive = chatIsActive
    }

}
