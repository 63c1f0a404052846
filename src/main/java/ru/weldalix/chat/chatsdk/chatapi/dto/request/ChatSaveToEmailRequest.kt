/*
 * Request body holding a single email address under the key email.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.request

import com.google.gson.annotations.SerializedName

data class ChatSaveToEmailRequest(@SerializedName("email") val email: String)
