/*
 * Contract for local pending events: a guid, text, conversation id and a failure flag raised by
 * setFailed.
 */
package ru.weldalix.chat.chatsdk.model.event

interface FakeEvent {
    fun getGuid(): String
    fun getText(): String?
    fun getConversationId(): Long
    val isFailed: Boolean
    fun setFailed()
}
