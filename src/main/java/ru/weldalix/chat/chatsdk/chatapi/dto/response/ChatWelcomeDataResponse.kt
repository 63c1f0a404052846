/*
 * Gson maps the welcome payload into this class: a showcase, offline and common online init
 * fields, and an online flag. Types are non-null, yet Gson sets fields reflectively, so absent
 * keys stay null.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.response

import com.google.gson.annotations.SerializedName
import ru.weldalix.chat.chatsdk.chatapi.model.ChatInitField
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase

data class ChatWelcomeDataResponse(
    @SerializedName("showcase") var showcase: ChatShowcase,
    @SerializedName("offlineFields") private var offlineFields: List<ChatInitField>,
    @SerializedName("commonOnlineFields") var commonOnlineFields: List<ChatInitField>,
    @SerializedName("isOnline") private var isOnline: Boolean
)
