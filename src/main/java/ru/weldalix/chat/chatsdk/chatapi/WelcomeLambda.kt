/*
 * Sends the string attributes map to the welcome call for one showcase and returns its result.
 */
package ru.weldalix.chat.chatsdk.chatapi

internal class WelcomeLambda(
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val attributes: Map<String, String>
) {

    suspend operator fun invoke() = chatApi.api.welcome(showcaseId, attributes)
}
