/*
 * Speech recognition settings that Gson fills from JSON: vendor, grammar, several timeouts and a
 * barge-in flag. Every field is nullable with a null default, so absent keys stay null, and only
 * noInputTimeout can be read from outside the class.
 */
package ru.weldalix.chat.chatsdk.chatapi.model

import com.google.gson.annotations.SerializedName

data class AsrSettings(
    @SerializedName("vendor") private val vendor: String? = null,
    @SerializedName("grammar") private val grammar: String? = null,
    @SerializedName("speechCompleteTimeout") private val speechCompleteTimeout: Int? = null,
    @SerializedName("recognitionTimeout") private val recognitionTimeout: Int? = null,
    @SerializedName("speechIncompleteTimeout") private val speechIncompleteTimeout: Int? = null,
    @SerializedName("noInputTimeout") val noInputTimeout: Int? = null,
    @SerializedName("allowBargeIn") private val allowBargeIn: Boolean? = null
)
