/*
 * Request body that submits questionnaire answers as a list of ChatKeyValueEntry pairs under the
 * key answers.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.request

import com.google.gson.annotations.SerializedName

import ru.weldalix.chat.chatsdk.chatapi.model.ChatKeyValueEntry

data class ChatQuestionnaireSubmitRequest(@SerializedName("answers") val answers: List<ChatKeyValueEntry>)
