/*
 * Gson-mapped header string, Serializable so it can go into a Bundle.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExtraInfo(@SerializedName("header") val header: String) : Serializable
