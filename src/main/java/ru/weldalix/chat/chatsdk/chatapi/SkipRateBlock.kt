/*
 * Wraps skipping a rating as a suspend lambda calling impl.api.skipRate with the stored ids.
 */
package ru.weldalix.chat.chatsdk.chatapi

internal class SkipRateBlock(
    private val impl: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long
): (suspend () -> Any?) {
    override suspend fun invoke() = impl.api.skipRate(showcaseId, conversationId)
}
