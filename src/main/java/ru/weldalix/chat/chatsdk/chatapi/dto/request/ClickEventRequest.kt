/*
 * Reports a button press by the selection event's id and the chosen button key.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.request

import com.google.gson.annotations.SerializedName

data class ClickEventRequest(
    @SerializedName("selectionEventId") val selectionEventId: Long,
    @SerializedName("buttonKey") val buttonKey: String
)
