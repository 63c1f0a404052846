/*
 * Carries a questionnaire from the server: the sheet's ExtraInfo and the list of ChatInitField
 * entries.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.response

import com.google.gson.annotations.SerializedName

import ru.weldalix.chat.chatsdk.chatapi.model.ChatInitField

data class ChatQuestionnaireResponse(
    @SerializedName("sheet") val sheet: ExtraInfo,
    @SerializedName("fields") val fields: List<ChatInitField>
)
