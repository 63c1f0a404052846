/*
 * The write side of the chat-active flag: it has a setter but no getter.
 */
package com.sysavik.delivery.courier.supportV2.domain.repository

interface ChatSupportStateRepository {

    fun setChatActiveState(chatIsActive: Boolean)

}
