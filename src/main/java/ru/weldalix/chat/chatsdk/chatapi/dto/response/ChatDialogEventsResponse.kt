/*
 * Bundles a list of dialog events with maps from Long ids to attached files and to accounts; each
 * defaults to empty when its key is absent.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.response

import com.google.gson.annotations.SerializedName

import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatAccount
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile

data class ChatDialogEventsResponse(
    @SerializedName("events") val events: List<ChatEventDto> = emptyList(),
    @SerializedName("attachmentsMap") val attachmentsMap: Map<Long, ChatFile> = emptyMap(),
    @SerializedName("accountMap") val accountMap: Map<Long, ChatAccount> = emptyMap(),
)
