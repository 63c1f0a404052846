/*
 * Request body carrying one integer rating under the key rating.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.request

import com.google.gson.annotations.SerializedName

data class ChatRatingRequest(@SerializedName("rating") val rating: Int)
