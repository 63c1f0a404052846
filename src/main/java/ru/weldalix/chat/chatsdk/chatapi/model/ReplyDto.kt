/*
 * Holds a reply event that Gson reads from JSON. Only eventId and accessibleInHistory can be read
 * from outside, and their setters are private, so other code cannot change a reply after it is
 * built. The remaining private properties are used only by equals, hashCode and toString.
 */
package ru.weldalix.chat.chatsdk.chatapi.model

import com.google.gson.annotations.SerializedName

import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventTextViewDto
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatEventDtoType

class ReplyDto {
    /**
     * Идентификатор события ответа.
     */
    @SerializedName("eventId")
    var eventId: Long? = null
        private set

    /**
     * Идентификатор диалога, к которому относится ответ.
     */
    @SerializedName("conversationId")
    private var conversationId: Long? = null

    /**
     * Признак доступности ответа в истории.
     */
    @SerializedName("accessibleInHistory")
    var accessibleInHistory: Boolean = false
        private set

    /**
     * Направление ответа.
     */
    @SerializedName("direction")
    private lateinit var direction: ChatDialogEventDirection

    /**
     * Идентификатор аккаунта.
     */
    @SerializedName("accountId")
    private var accountId: Long? = null

    /**
     * Тип события ответа.
     */
    @SerializedName("type")
    private var type: ChatEventDtoType? = null

    /**
     * Отображаемое представление события.
     */
    @SerializedName("view")
    private var view: ChatEventTextViewDto? = null

    /**
     * Two replies are equal only when all seven properties match, so replies with the same eventId
     * but different views count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReplyDto) return false

        if (eventId != other.eventId) return false
        if (conversationId != other.conversationId) return false
        if (accessibleInHistory != other.accessibleInHistory) return false
        // Reading direction here, and in hashCode and toString, throws
        // UninitializedPropertyAccessException when deserialization left this lateinit property
        // unset, for example when the JSON had no direction.
        if (direction != other.direction) return false
        if (accountId != other.accountId) return false
        if (type != other.type) return false
        if (view != other.view) return false

        return true
    }

    override fun hashCode(): Int {
        // Each nullable property that is null adds 0, while accessibleInHistory and direction
        // always add their own hash, so two replies that are equal under equals get the same hash.
        var result = eventId?.hashCode() ?: 0
        result = 31 * result + (conversationId?.hashCode() ?: 0)
        result = 31 * result + accessibleInHistory.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + (accountId?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (view?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReplyDto(eventId=$eventId, conversationId=$conversationId, accessibleInHistory=$accessibleInHistory, direction=$direction, accountId=$accountId, type=$type, view=$view)"
    }

}
