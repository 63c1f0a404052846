/*
 * Gson target for the chat welcome reply: online and human availability, rating flags, a file size
 * limit, a CRM id, a showcase and the current conversation. Every property is nullable with a null
 * default, so any key missing from the JSON stays null and callers must check each one. The
 * private serverTime and crmId cannot be read from outside but still count in equals, hashCode and
 * toString.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.response

import com.google.gson.annotations.SerializedName
import ru.weldalix.chat.chatsdk.chatapi.model.ChatConversation
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase

data class ChatWelcomeResponse(
    @SerializedName("isOnline") var isOnline: Boolean? = null,
    @SerializedName("serverTime") private var serverTime: Long? = null,
    @SerializedName("needRateRequest") var needRateRequest: Boolean? = null,
    @SerializedName("isHumanAvailable") var isHumanAvailable: Boolean? = null,
    @SerializedName("isInlinePrechat") var isInlinePrechat: Boolean? = null,
    @SerializedName("maxFileSize") var maxFileSize: Long? = null,
    @SerializedName("crmId") private var crmId: String? = null,
    @SerializedName("showcase") var showcase: ChatShowcase? = null,
    @SerializedName("conversation") var conversation: ChatConversation? = null,
    @SerializedName("canSkipRate") var canSkipRate: Boolean? = null
)
