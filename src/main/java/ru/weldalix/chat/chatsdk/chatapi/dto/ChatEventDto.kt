/*
 * Gson-mapped model of one chat event as received from the server, carrying its type, timestamps,
 * direction, owning conversation and account, and whichever payload the event holds: text view,
 * attribute, reply, file, location or rate view. Gson fills each field reflectively from the JSON
 * key named in its annotation. Because the class has a no-argument constructor, keys absent from
 * the JSON leave the initializer values in place, so missing ids read as 0 and missing objects as
 * null.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto

import android.net.Uri

import com.google.gson.annotations.SerializedName

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.ChatKeyValueEntry
import ru.weldalix.chat.chatsdk.chatapi.model.ChatLocation
import ru.weldalix.chat.chatsdk.chatapi.model.ReplyDto
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatEventDtoType
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatRateReqEventView
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile

open class ChatEventDto {
    @SerializedName("type")
    val type: ChatEventDtoType? = null

    @SerializedName("id")
    val id: Long = 0

    @SerializedName("creationTimestamp")
    val creationTimestamp: Date? = null

    @SerializedName("deliverTimestamp")
    val deliverTimestamp: Date? = null

    @SerializedName("readTimestamp")
    val readTimestamp: Date? = null

    @SerializedName("direction")
    val direction: ChatDialogEventDirection? = null

    @SerializedName("conversationId")
    val conversationId: Long = 0

    @SerializedName("accountId")
    val accountId: Long = 0

    @SerializedName("textView")
    val textView: ChatEventTextViewDto? = null

    @SerializedName("attribute")
    val attribute: ChatKeyValueEntry? = null

    @SerializedName("reply")
    val reply: ReplyDto? = null

    @SerializedName("previousAccountId")
    private val previousAccountId: Long = 0

    @SerializedName("rateView")
    private val rateView: ChatRateReqEventView? = null

    /**
     * file is the only mutable field, so code holding a parsed event can attach or replace its
     * file afterwards.
     */
    @SerializedName("file")
    var file: ChatFile? = null

    @SerializedName("location")
    val location: ChatLocation? = null

    @SerializedName("showcaseId")
    val showcaseId: Long = 0

    @SerializedName("fileUri")
    private val fileUri: Uri? = null

    @SerializedName("isRecommendToReroute")
    private val isRecommendToReroute: Boolean = false

    @SerializedName("voiceMessageDurationMillis")
    private val voiceMessageDurationMillis: Int = 0
}
