/*
 * Gson-mapped text payload of a chat event: message and detailed text, optional attachment id,
 * reply id, duration and a list of buttons. Equality, hashing and toString are written by hand
 * over the same ten serialized fields, private ones included. Two instances are equal exactly when
 * every field matches, and equal instances hash alike.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto

import com.google.gson.annotations.SerializedName

class ChatEventTextViewDto {
    @SerializedName("guid")
    val guid: String? = null

    @SerializedName("attachId")
    val attachId: Long? = null

    @SerializedName("text")
    val text: String? = null

    @SerializedName("buttonKey")
    private val buttonKey: String? = null

    @SerializedName("detailedText")
    val detailedText: String? = null

    @SerializedName("buttonsBlockText")
    private val buttonsBlockText = false

    @SerializedName("contentType")
    private val contentType: String? = null

    @SerializedName("replyId")
    private val replyId: Long = 0

    @SerializedName("buttons")
    val buttons: List<ChatMessageButtonDto>? = null

    @SerializedName("duration")
    val duration: Long = 0

    /**
     * Any contentType other than exactly "text/plain" counts as HTML, including null when the JSON
     * has no contentType key; for example both "text/html" and null give true.
     */
    val isHtml: Boolean
        get() = contentType != "text/plain"

    /**
     * Returns false at the first differing field; buttons uses List equality, so the same buttons
     * in another order make the instances unequal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ChatEventTextViewDto) return false

        if (guid != o.guid) return false
        if (attachId != o.attachId) return false
        if (text != o.text) return false
        if (buttonKey != o.buttonKey) return false
        if (detailedText != o.detailedText) return false
        if (buttonsBlockText != o.buttonsBlockText) return false
        if (contentType != o.contentType) return false
        if (replyId != o.replyId) return false
        if (buttons != o.buttons) return false
        if (duration != o.duration) return false

        return true
    }

    /**
     * Standard 31-multiplier hash over the fields in equals order, with null fields contributing
     * 0.
     */
    override fun hashCode(): Int {
        var result = if (guid != null) guid.hashCode() else 0
        result = 31 * result + if (attachId != null) attachId.hashCode() else 0
        result = 31 * result + if (text != null) text.hashCode() else 0
        result = 31 * result + if (buttonKey != null) buttonKey.hashCode() else 0
        result = 31 * result + if (detailedText != null) detailedText.hashCode() else 0
        // 1231 and 1237 are the values Java's Boolean.hashCode gives for true and false.
        result = 31 * result + if (buttonsBlockText) 1231 else 1237
        result = 31 * result + if (contentType != null) contentType.hashCode() else 0
        result = 31 * result + replyId.hashCode()
        result = 31 * result + if (buttons != null) buttons.hashCode() else 0
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatEventTextViewDto(guid=$guid, attachId=$attachId, text=$text, buttonKey=$buttonKey, detailedText=$detailedText, buttonsBlockText=$buttonsBlockText, contentType=$contentType, replyId=$replyId, buttons=$buttons, duration=$duration)"
    }


}
