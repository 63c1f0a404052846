/*
 * Gson-mapped customer and visitor ids; only visitorId can be read outside.
 */
package ru.weldalix.chat.chatsdk.chatapi.model

import com.google.gson.annotations.SerializedName

data class AuthorizeData(
    @SerializedName("customerId") private var customerId: Int,
    @SerializedName("visitorId") var visitorId: Int
)
