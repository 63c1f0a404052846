/*
 * Fetches welcome data for one showcase through the chat API when invoked.
 */
package ru.weldalix.chat.chatsdk.chatapi

internal class WelcomeDataLambda(
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long
) {

    suspend operator fun invoke() = chatApi.api.getWelcomeData(showcaseId)
}
