/*
 * Wraps the authData object that Gson reads from the authorization reply.
 */
package ru.weldalix.chat.chatsdk.chatapi.model

import com.google.gson.annotations.SerializedName

data class AuthorizeUserResponse(@SerializedName("authData") var authData: AuthorizeData)
