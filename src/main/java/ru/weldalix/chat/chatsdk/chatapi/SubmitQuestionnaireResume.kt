/*
 * Calls impl.submitQuestionnaire with zero ids and a null argument, returning its Result.
 */
package ru.weldalix.chat.chatsdk.chatapi

import kotlin.Result

internal class SubmitQuestionnaireResume(
    private val impl: ChatApiImpl
) {
    suspend fun resume(): Result<Any?> =
        impl.submitQuestionnaire(0, 0, null)
}
