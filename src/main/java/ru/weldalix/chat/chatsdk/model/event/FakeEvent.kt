package ru.weldalix.chat.chatsdk.model.event

interface FakeEvent {
    val guid: String?
    val text: String?
    val conversationId: Long
    /**
     * Only ever switches to true, via setFailed().
     */
    val isFailed: Boolean
    fun setFailed()
}
