/*
 * Wraps a server reply of any payload type T with a status, an optional result and a list of
 * errors.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.response

import com.google.gson.annotations.SerializedName

data class ChatVisitorWebResponse<T>(
    @SerializedName("status") val status: VisitorRequestStatus? = null,
    @SerializedName("result") val result: T? = null,
    @SerializedName("errors") val errors: List<ChatVisitorWebError>
)
