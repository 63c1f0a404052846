/*
 * Defines a serializable server-driven UI item with the serial name "small_block_card". It holds a
 * title, body text and a copy flag read from the "is_allow_copy_text" key, which is true when the
 * input omits that key. The hand-written toString, equals and hashCode cover all three fields, so
 * instances behave as values.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("small_block_card")
public class BDUICardSmallBlock(
    public val title: String,
    public val text: String,
    @SerialName("is_allow_copy_text")
    public val isAllowCopyText: Boolean = true,
) : BDUIItem() {

    override fun toString(): String {
        return "BDUICardSmallBlock(title=$title, text=$text, isAllowCopyText=$isAllowCopyText)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BDUICardSmallBlock) return false

        if (title != other.title) return false
        if (text != other.text) return false
        return isAllowCopyText == other.isAllowCopyText
    }

    /**
     * Folds the three fields together with the usual multiplier of 31, so two objects that equals
     * treats as equal always get the same hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + isAllowCopyText.hashCode()
        return result
    }
}
