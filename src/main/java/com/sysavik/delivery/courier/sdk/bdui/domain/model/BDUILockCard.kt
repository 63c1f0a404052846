/*
 * Models a server-described card, a BDUIItem subclass, holding a title, body text, a lock flag and
 * an optional click action. Its hand-written equals and hashCode use all four values, so two cards
 * with the same values compare equal and hash alike.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name "lock_card" names this item type in serialized form, while the
 * property-level names map the snake_case JSON keys; on_click may be absent and then decodes to
 * null.
 */
@Serializable
@SerialName("lock_card")
class BDUILockCard(
    val title: String,
    val text: String,
    @SerialName("is_lock") val isLock: Boolean,
    @SerialName("on_click") val onClickAction: BDUIOnClickAction? = null
) : BDUIItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BDUILockCard) return false
        if (title != other.title) return false
        if (text != other.text) return false
        if (isLock != other.isLock) return false
        if (onClickAction != other.onClickAction) return false
        return true
    }

    /**
     * Folds the four fields with the usual 31 multiplier; a null click action adds 0, so equal
     * cards always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + isLock.hashCode()
        result = 31 * result + (onClickAction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BDUILockCard(title=$title, text=$text, isLock=$isLock, onClickAction=$onClickAction)"
    }
}
