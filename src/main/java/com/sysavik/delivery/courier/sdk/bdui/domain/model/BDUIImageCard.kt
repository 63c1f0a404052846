/*
 * Models an image card item that kotlinx.serialization decodes from snake_case keys into a
 * BDUIItem subclass. Only primaryText and imageUrl are required, and the other fields default to
 * null when absent. The hand-written equals, hashCode and toString cover all seven properties, so
 * two cards compare and print by value.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName is the discriminator value that picks this subclass when a
 * polymorphic BDUIItem is decoded, so renaming it stops payloads tagged image_card from matching.
 */
@Serializable
@SerialName("image_card")
public class BDUIImageCard(
    @SerialName("primary_text")
    public val primaryText: String,
    @SerialName("image_url")
    public val imageUrl: String,
    @SerialName("secondary_text")
    public val secondaryText: String? = null,
    @SerialName("tertiary_text")
    public val tertiaryText: String? = null,
    public val progress: Float? = null,
    @SerialName("progress_style")
    public val progressStyle: String? = null,
    @SerialName("on_click")
    public val onClickAction: BDUIOnClickAction? = null
) : BDUIItem() {

    /**
     * Compares field by field, so two cards decoded from identical payloads are equal;
     * onClickAction falls back on that type's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BDUIImageCard) return false
        if (primaryText != other.primaryText) return false
        if (imageUrl != other.imageUrl) return false
        if (secondaryText != other.secondaryText) return false
        if (tertiaryText != other.tertiaryText) return false
        // Boxed equals() comparison, not IEEE float comparison
        if ((progress as Any?) != other.progress) return false
        if (progressStyle != other.progressStyle) return false
        if (onClickAction != other.onClickAction) return false
        return true
    }

    override fun hashCode(): Int {
        var result = primaryText.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + (secondaryText?.hashCode() ?: 0)
        result = 31 * result + (tertiaryText?.hashCode() ?: 0)
        // Float.hashCode agrees with the boxed check in equals, so two NaN progress values compare
        // and hash equal, while 0.0f and -0.0f compare unequal.
        result = 31 * result + (progress?.hashCode() ?: 0)
        result = 31 * result + (progressStyle?.hashCode() ?: 0)
        result = 31 * result + (onClickAction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BDUIImageCard(" +
                "primaryText=$primaryText, " +
                "imageUrl=$imageUrl, " +
                "secondaryText=$secondaryText, " +
                "tertiaryText=$tertiaryText, " +
                "progress=$progress, " +
                "progressStyle=$progressStyle, " +
                "onClickAction=$onClickAction" +
                ")"
    }
}
