/*
 * Models a block of markdown text for server-driven UI, a BDUIItem subclass with optional color
 * and style strings and a paragraph spacing that falls back to SMALL when the serialized data
 * omits it. Hand-written equals and hashCode compare all four fields.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class serial name "markdown_text" is the same string as the markdownText property's key, but
 * one names the item type and the other names a field inside it.
 */
@Serializable
@SerialName("markdown_text")
class BDUIMarkdownText(
    @SerialName("markdown_text") val markdownText: String,
    @SerialName("text_color") val textColor: String? = null,
    @SerialName("text_style") val textStyle: String? = null,
    @SerialName("paragraph_space") val paragraphSpace: BDUIArrangementSpace = BDUIArrangementSpace.SMALL
) : BDUIItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BDUIMarkdownText) return false
        if (markdownText != other.markdownText) return false
        if (textColor != other.textColor) return false
        if (textStyle != other.textStyle) return false
        if (paragraphSpace != other.paragraphSpace) return false
        return true
    }

    /**
     * Null color or style each add 0 before the next multiply by 31, keeping the hash consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var result = markdownText.hashCode()
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (textStyle?.hashCode() ?: 0)
        result = 31 * result + paragraphSpace.hashCode()
        return result
    }

    override fun toString(): String {
        return "BDUIMarkdownText(markdownText=$markdownText, textColor=$textColor, textStyle=$textStyle, paragraphSpace=$paragraphSpace)"
    }
}
