/*
 * Wraps a visitor-typing notice as a suspend lambda calling impl.api.startVisitorTyping with the
 * stored ids.
 */
package ru.weldalix.chat.chatsdk.chatapi

internal class StartVisitorTypingBlock(
    private val impl: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long
): (suspend () -> Any?) {

    /**
     * Block body, so invoke yields Unit regardless of the API result.
     */
    override suspend fun invoke() {
        impl.api.startVisitorTyping(showcaseId, conversationId)
    }
}
