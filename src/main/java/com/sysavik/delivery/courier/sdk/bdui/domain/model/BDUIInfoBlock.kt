/*
 * Models an info block item with a required title, optional markdown text and an optional list of
 * BDUIPairCard details, decoded by kotlinx.serialization under the discriminator info_block.
 * Hand-written equals, hashCode and toString give it value semantics over those three fields.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("info_block")
public class BDUIInfoBlock(
    public val title: String,
    @SerialName("markdown_text")
    public val markdownText: String? = null,
    public val details: List<BDUIPairCard>? = null,
) : BDUIItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BDUIInfoBlock) return false
        if (title != other.title) return false
        if (markdownText != other.markdownText) return false
        // List equality checks elements pairwise in order, so reordered details are unequal, and a
        // null list never equals an empty one.
        if (details != other.details) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (markdownText?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BDUIInfoBlock(" +
                "title=$title, " +
                "markdownText=$markdownText, " +
                "details=$details" +
                ")"
    }
}
