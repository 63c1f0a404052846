/*
 * Models a notification card item that is read from and written to serialized data: its JSON keys
 * use snake_case names, and every field except title and the markdown text is optional with a
 * default. Equality, hashing and text output are written by hand and cover the same seven
 * properties, so two cards built from the same data compare equal.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class serial name is the type label kotlinx.serialization writes and reads when this item is
 * encoded as a BDUIItem polymorphically.
 */
@SerialName("notification_card")
@Serializable
class BDUINotificationCard(
    val title: String,

    @SerialName("markdown_text")
    val markdownMessage: String,
    val timestamp: String? = null,

    @SerialName("icon_key")
    val iconKey: String? = null,

    @SerialName("unread")
    val isUnread: Boolean = false,

    @SerialName("on_click")
    val onClickAction: BDUIOnClickAction? = null,

    @SerialName("on_view")
    val onViewAction: BDUIOnViewAction? = null,
) : BDUIItem() {

    /**
     * Each property is compared with ==, so the two actions are matched by their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BDUINotificationCard) return false

        if (title != other.title) return false
        if (markdownMessage != other.markdownMessage) return false
        if (timestamp != other.timestamp) return false
        if (iconKey != other.iconKey) return false
        if (isUnread != other.isUnread) return false
        if (onClickAction != other.onClickAction) return false
        if (onViewAction != other.onViewAction) return false

        return true
    }

    /**
     * Uses the same properties as equals, each null field adding 0, so equal cards always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + markdownMessage.hashCode()
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (iconKey?.hashCode() ?: 0)
        result = 31 * result + isUnread.hashCode()
        result = 31 * result + (onClickAction?.hashCode() ?: 0)
        result = 31 * result + (onViewAction?.hashCode() ?: 0)
        return result
    }

    /**
     * The full markdown text is included, so this string can be long.
     */
    override fun toString(): String {
        return "BDUINotificationCard(" +
               "title=$title, " +
               "markdownMessage=$markdownMessage, " +
               "timestamp=$timestamp, " +
               "iconKey=$iconKey, " +
               "isUnread=$isUnread, " +
               "onClickAction=$onClickAction, " +
               "onViewAction=$onViewAction)"
    }
}
